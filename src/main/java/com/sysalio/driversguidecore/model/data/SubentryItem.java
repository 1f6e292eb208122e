package com.sysalio.driversguidecore.model.data;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * A row of a sub-entries list. Rows have no subtitle or image unless a kind gives one, and act
 * when tapped.
 */
public abstract class SubentryItem {
    public abstract String getTitle();

    public String getSubtitle() {
        return null;
    }

    public File getImageFile(Context context) {
        return null;
    }

    public boolean hasAction() {
        return true;
    }

    /**
     * Whether opening the row takes a while (the video must be resolved first).
     */
    public boolean showsLoading() {
        return false;
    }

    public void onDrillDown() {
    }

    public void onActivityResult(int resultCode, Intent data) {
    }
}

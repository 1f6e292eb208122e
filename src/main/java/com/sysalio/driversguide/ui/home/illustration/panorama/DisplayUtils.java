/*
 * Static helper for the whole display's width in dp; for example, 1080 px at density 2.625 gives
 * round(411.4) = 411.
 */
package com.sysalio.driversguide.ui.home.illustration.panorama;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** The screen's width in density-independent pixels. */
    public static int getScreenWidthDp() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }
}

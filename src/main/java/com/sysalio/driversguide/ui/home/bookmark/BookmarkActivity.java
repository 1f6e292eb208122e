package com.sysalio.driversguide.ui.home.bookmark;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.guide.SingleFragmentActivity;

/**
 * Hosts the bookmark list of the current manual (the contents list's bookmarks item).
 */
public final class BookmarkActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, BookmarkActivity.class);
    }

    @Override
    protected Fragment createStartFragment() {
        return BookmarkFragment.Companion.create();
    }
}

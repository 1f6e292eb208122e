/*
 * Opens the picture search screen and builds its fragment from three string extras. An intent from
 * the one-argument factory carries none of them, so the fragment gets a null parent target, entry
 * target and title.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.guide.SingleFragmentActivity;

/**
 * Hosts the search by picture: the starting picture, or the picture a hotspot's target names.
 */
public final class PictureSearchActivity extends SingleFragmentActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, PictureSearchActivity.class);
    }

    public static Intent createIntent(Context context, String parentTarget, String entryTarget, String title) {
        // These keys must match the ones read in createStartFragment. HotspotTargetType passes the
        // hotspot's target as both the parent and the entry target.
        return createIntent(context)
                .putExtra("parent_target", parentTarget)
                .putExtra("picture_search_entry_target", entryTarget)
                .putExtra("title", title);
    }

    @Override
    protected Fragment createStartFragment() {
        Intent intent = getIntent();
        return PictureSearchFragment.FACTORY.newInstance(intent.getStringExtra("parent_target"),
                intent.getStringExtra("picture_search_entry_target"), intent.getStringExtra("title"), null);
    }
}

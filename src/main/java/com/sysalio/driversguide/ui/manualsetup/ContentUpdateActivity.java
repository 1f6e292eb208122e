/*
 * Shows a ContentUpdateFragment as the activity's only screen, handing it a list of progress UUIDs
 * from the launching intent. The companion's createIntent stores the list under a fixed key, and
 * createStartFragment reads it back from that same key.
 */
package com.sysalio.driversguide.ui.manualsetup;

import kotlin.collections.CollectionsKt;
import app.contentupdate.ContentUpdateFragment;

import app.guide.SingleFragmentActivity;


import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.support.ActivityUtilsKt;

public final class ContentUpdateActivity extends SingleFragmentActivity {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, List<UUID> progressUUIDs) {
            Intent intent = new Intent(context, ContentUpdateActivity.class);
            // The list is copied into an ArrayList because putExtra needs a Serializable, and the
            // reader below accepts only an ArrayList.
            intent.putExtra("ContentUpdateActivity.progressUUIDs", new ArrayList(progressUUIDs));
            return intent;
        }
    }

    @Override
    protected Fragment createStartFragment() {
        Intent intent = getIntent();
        List list;
        // On API 33 and up the type-checked helper is used; below that, the raw extra is kept only
        // if it is an ArrayList.
        if (Build.VERSION.SDK_INT >= 33) {
            list = (List) ActivityUtilsKt.getSerializableExtra(intent, "ContentUpdateActivity.progressUUIDs", ArrayList.class);
        } else {
            Serializable serializableExtra = intent.getSerializableExtra("ContentUpdateActivity.progressUUIDs");
            list = serializableExtra instanceof ArrayList ? (ArrayList) serializableExtra : null;
        }
        // A missing or wrongly typed extra becomes an empty list, so the fragment never receives
        // null.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return new ContentUpdateFragment(CollectionsKt.toList(list));
    }
}

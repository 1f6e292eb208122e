/*
 * Hosts one SubentriesFragment built from a manual link and a contents item type passed as intent
 * extras. Companion.createIntent writes both extras under the keys that onCreate and
 * createStartFragment read back. onCreate stores the item type before calling the base class, and
 * createStartFragment pairs it with the link. Back and up navigation both run through
 * onBackPressed, where the last SubentriesFragment refreshes instead of the activity leaving.
 */
package com.sysalio.driversguide.ui.common.subentry;

import kotlin.collections.CollectionsKt;
import app.guide.SingleFragmentActivity;



import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.io.Serializable;
import java.util.List;

import app.support.ActivityUtilsKt;

public final class SubentriesActivity extends SingleFragmentActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when the extra is missing or of another type, and passed to the fragment as it is.
     */
    private ContentsItemType contentsItemType;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected Fragment createStartFragment() {
        Intent intent = getIntent();
        Serializable serializable;
        // From API 33 the typed lookup is used; on older releases the untyped call is followed by
        // an instanceof check that turns a value of the wrong class into null.
        if (Build.VERSION.SDK_INT >= 33) {
            serializable = ActivityUtilsKt.getSerializableExtra(intent, "manual_link", ManualLink.class);
        } else {
            Serializable serializableExtra = intent.getSerializableExtra("manual_link");
            serializable = serializableExtra instanceof ManualLink ? serializableExtra : null;
        }
        // A missing or wrong-typed link reaches the fragment as null.
        ManualLink manualLink = (ManualLink) serializable;
        SubentriesFragment.Companion companion = SubentriesFragment.Companion;
        return companion.newInstance(manualLink, this.contentsItemType);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // lastOrNull gives null for an empty fragment list, which falls through to the default
        // back behaviour.
        Object Q = CollectionsKt.lastOrNull(list);
        SubentriesFragment subentriesFragment = Q instanceof SubentriesFragment ? (SubentriesFragment) Q : null;

        if (subentriesFragment != null) {
            // While a SubentriesFragment is the last fragment, back only refreshes it and does not
            // reach super.onBackPressed.
            subentriesFragment.refreshView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Serializable serializable;
        if (Build.VERSION.SDK_INT >= 33) {
            serializable = ActivityUtilsKt.getSerializableExtra(intent, "table_of_contents_item_type", ContentsItemType.class);
        } else {
            Serializable serializableExtra = intent.getSerializableExtra("table_of_contents_item_type");
            serializable = serializableExtra instanceof ContentsItemType ? serializableExtra : null;
        }
        // Set before super.onCreate, so the field is already filled when the base class's creation
        // work runs.
        this.contentsItemType = (ContentsItemType) serializable;
        super.onCreate(savedInstanceState);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Intent createIntent(Context context, ManualLink manualLink, ContentsItemType contentsItemType) {
            Intent intent = new Intent(context, SubentriesActivity.class);
            // These keys must match those read in onCreate and createStartFragment, or both values
            // arrive as null.
            intent.putExtra("manual_link", manualLink);
            intent.putExtra("table_of_contents_item_type", contentsItemType);
            return intent;
        }
    }
}

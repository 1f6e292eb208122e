/*
 * Hosts a RentaNixFragment in a single-fragment activity and routes back presses through it.
 * createIntent stores the link target and the entry id under the keys that createStartFragment
 * reads back, plus a section extra that createStartFragment does not use. When the uid extra is
 * missing, -1 is passed on as the uid. Both the toolbar up button and the system back end in
 * onBackPressed, which lets the topmost fragment handle the press first.
 */
package com.sysalio.driversguide.ui.home.toc.rentanix;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.events.ManualSection;
import app.guide.SingleFragmentActivity;



import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;

import java.util.List;

public final class RentaNixSubentriesActivity extends SingleFragmentActivity {
    public static final IntentFactory Companion = new IntentFactory(null);

    public static final class IntentFactory {

        private IntentFactory() {
        }

        public IntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context, ManualLink manualLink, ManualEntry manualEntry, ManualSection manualSection) {
            Intrinsics.checkNotNullParameter(manualLink, "manualLink");
            Intrinsics.checkNotNullParameter(manualEntry, "manualEntry");
            Intent intent = new Intent(context, RentaNixSubentriesActivity.class);
            intent.putExtra("manual_link_target", manualLink.getTarget());
            // createStartFragment reads this with getIntExtra, so an id stored as any other extra
            // type would come back as -1.
            intent.putExtra("manual_entry_uid", manualEntry.getId());
            intent.putExtra("content_group", manualSection);
            return intent;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true so the up action counts as handled after it has gone through the same back
        // logic.
        onBackPressed();
        return true;
    }

    @Override
    protected Fragment createStartFragment() {
        RentaNixFragment.FragmentFactory companion = RentaNixFragment.Companion;
        String str = getIntent().getStringExtra("manual_link_target");
        int intExtra = getIntent().getIntExtra("manual_entry_uid", -1);
        return companion.newInstance(str, intExtra);
    }

    @Override
    public void onBackPressed() {
        List fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
        // lastOrNull gives null for an empty fragment list, which then falls through to the
        // platform back.
        Object lastFragment = CollectionsKt.lastOrNull(fragments);
        RentaNixFragment rentaNixFragment = lastFragment instanceof RentaNixFragment ? (RentaNixFragment) lastFragment : null;
        if (rentaNixFragment != null) {
            // The fragment first lets an open search menu close, and only otherwise passes the
            // press on to its base fragment.
            rentaNixFragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Hosts the account management screen. createStartFragment supplies an AccountManagementFragment
 * with this activity as its navigator, so this activity must be a FragmentNavigator. Callers open
 * it with the plain explicit intent from createIntent, which carries no extras.
 */
package com.sysalio.driversguide.ui.account.manage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.guide.FragmentHostActivity;


import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class AccountManagementActivity extends FragmentHostActivity {
    public static final Companion Companion = new Companion(null);

    @Override
    protected Fragment createStartFragment() {
        // Passing this as the navigator is what later lets the fragment open account details
        // through the activity.
        return AccountManagementFragment.Companion.newInstance(this);
    }

    @Override
    public boolean showsHomeAsUp() {
        // Asks the host to show an up arrow in the toolbar.
        return true;
    }

    /**
     * The same intent for Kotlin callers (Companion.createIntent).
     */
    public static Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, AccountManagementActivity.class);
        }
    }
}

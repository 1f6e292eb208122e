/*
 * Opens the imprint screen: createIntent gives the explicit intent for it, and createStartFragment
 * hands the host base class a new ImprintFragment each time it asks.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.guide.FragmentHostActivity;

/**
 * The imprint: the legal and information entries of the app.
 */
public final class ImprintActivity extends FragmentHostActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ImprintActivity.class);
    }

    @Override
    protected Fragment createStartFragment() {
        return new ImprintFragment();
    }
}

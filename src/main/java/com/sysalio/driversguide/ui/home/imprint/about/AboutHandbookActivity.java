package com.sysalio.driversguide.ui.home.imprint.about;

import androidx.fragment.app.Fragment;

import app.guide.FragmentHostActivity;

/**
 * About the owner's manual: which manual is shown and the app's version.
 */
public final class AboutHandbookActivity extends FragmentHostActivity {

    @Override
    protected Fragment createStartFragment() {
        return new AboutHandbookFragment();
    }
}

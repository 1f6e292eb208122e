package com.sysalio.driversguide.ui.home.imprint.faq;

import androidx.fragment.app.Fragment;

import app.guide.FragmentHostActivity;

/**
 * The current manual's frequently asked questions; a question opens its answer.
 */
public final class FAQActivity extends FragmentHostActivity {

    @Override
    protected Fragment createStartFragment() {
        return FaqFragment.create(this);
    }
}

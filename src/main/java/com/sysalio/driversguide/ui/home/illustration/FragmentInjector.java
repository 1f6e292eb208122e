package com.sysalio.driversguide.ui.home.illustration;

import app.repository.ManualStore;

/** Injects the manual repository into {@link PictureSearchFragment}. */
public abstract class FragmentInjector {

    public static void setManualStore(
            PictureSearchFragment fragment, ManualStore manualStore) {
        // Sets the field that getManualStore() returns to the fragment.
        fragment.mManualStore = manualStore;
    }
}

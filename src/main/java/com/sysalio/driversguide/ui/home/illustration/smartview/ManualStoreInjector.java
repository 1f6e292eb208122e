package com.sysalio.driversguide.ui.home.illustration.smartview;

import app.repository.ManualRepository;

public abstract class ManualStoreInjector {
    /**
     * Writes the public field directly. PanoramaFragment reads it through getManualStore.
     */
    public static void injectManualStore(PanoramaFragment panoramaFragment, ManualRepository manualRepository) {
        panoramaFragment.mManualStore = manualRepository;
    }
}

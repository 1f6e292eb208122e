/*
 * Assigns the given ManualStore to a PanoramaFragment's public mManualStore field, which
 * getManualStore later reads.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import app.repository.ManualStore;

public abstract class ManualStoreInjector {
    public static void injectManualStore(PanoramaFragment panoramaFragment, ManualStore manualRepository) {
        panoramaFragment.mManualStore = manualRepository;
    }
}

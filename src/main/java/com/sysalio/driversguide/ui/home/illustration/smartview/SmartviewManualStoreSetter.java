/*
 * Static helper that assigns a SmartviewFragment2's manualStore field from outside the fragment.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import app.repository.ManualStore;

public abstract class SmartviewManualStoreSetter {

    public static void setManualStore(SmartviewFragment2 target, ManualStore value) {
        target.manualStore = value;
    }
}

/*
 * Static helpers that assign the ManualStore and PreferencesStore fields of a SmartviewFragment
 * directly, for code that fills them from outside the fragment.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import app.storage.PreferencesStore;

import app.repository.ManualStore;

public abstract class SmartviewFieldSetters {

    public static void setManualStore(SmartviewFragment target, ManualStore value) {
        target.mManualStore = value;
    }

    public static void setPreferences(SmartviewFragment target, PreferencesStore value) {
        target.mPreferencesManager = value;
    }
}

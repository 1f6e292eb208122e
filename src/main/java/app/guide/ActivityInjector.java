/*
 * Static setters that hand already-built collaborators to a BaseActivity by writing its fields
 * directly. Whoever builds the dependencies calls them, and each call overwrites whatever the
 * activity held in that field before.
 */
package app.guide;

import app.consent.FeedbackPrompt;
import app.repository.ManualStore;
import app.storage.PreferencesStore;

import com.sysalio.driversguide.BaseActivity;

public abstract class ActivityInjector {

    public static void injectEventRepository(BaseActivity baseActivity, FeedbackPrompt feedbackPrompt) {
        baseActivity.feedbackPrompt = feedbackPrompt;
    }

    public static void injectLocationController(BaseActivity baseActivity, PreferencesStore preferencesStore) {
        baseActivity.preferencesStore = preferencesStore;
    }

    public static void injectNavigation(BaseActivity baseActivity, ManualStore manualRepository) {
        baseActivity.manualRepository = manualRepository;
    }

}

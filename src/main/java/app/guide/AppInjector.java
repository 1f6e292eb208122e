/*
 * Static setters that give a DriversGuideApplication its shared stores: access token, customer,
 * feedback prompt, manual, preferences and session. Five of them write a field directly. The
 * session store instead goes through the application's setSessionStore method. Each call replaces
 * what the application held before, so the wiring code must call them before the application reads
 * these stores.
 */
package app.guide;

import app.account.AccessTokenStore;
import app.consent.CustomerRepository;
import app.consent.FeedbackPrompt;
import app.repository.ManualStore;
import app.session.SessionStore;
import app.storage.PreferencesStore;

import com.sysalio.driversguide.DriversGuideApplication;

public abstract class AppInjector {

    public static void injectPreferences(DriversGuideApplication driversGuideApplication, AccessTokenStore accessTokenStore) {
        driversGuideApplication.accessTokenStore = accessTokenStore;
    }

    public static void injectVehicleStore(DriversGuideApplication driversGuideApplication, CustomerRepository customerRepository) {
        driversGuideApplication.customerRepository = customerRepository;
    }

    public static void injectRegistry(DriversGuideApplication driversGuideApplication, FeedbackPrompt feedbackPrompt) {
        driversGuideApplication.feedbackPrompt = feedbackPrompt;
    }

    public static void injectSettings(DriversGuideApplication driversGuideApplication, ManualStore manualRepository) {
        driversGuideApplication.manualRepository = manualRepository;
    }

    public static void injectConfig(DriversGuideApplication driversGuideApplication, PreferencesStore preferencesStore) {
        driversGuideApplication.preferencesStore = preferencesStore;
    }

    /**
     * Unlike the other setters, this one calls a method rather than assigning a field.
     */
    public static void injectPlugin(DriversGuideApplication driversGuideApplication, SessionStore sessionStore) {
        driversGuideApplication.setSessionStore(sessionStore);
    }

}

package com.sysalio.driversguide

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import app.analytics.AnalyticsTracker
import app.analytics.events.EventDispatcher
import app.repository.ManualStore
import app.session.SessionStore
import app.account.AccessTokenStore
import app.consent.CustomerRepository
import app.consent.FeedbackPrompt
import app.storage.PreferencesStore
import app.ui.toggle.ToggleViewModel
import com.sysalio.driversguide.model.inject.DriversGuideComponent
import timber.log.Timber

/**
 * The application: creates the app's objects once, through one component that screens and workers reach
 * with [getComponent] and its other names, and hands WorkManager its configuration on demand.
 */
class DriversGuideApplication : Application(), Configuration.Provider {

    lateinit var component: DriversGuideComponent
    lateinit var manualRepository: ManualStore
    lateinit var preferencesStore: PreferencesStore
    lateinit var sessionStore: SessionStore
    lateinit var accessTokenStore: AccessTokenStore
    lateinit var customerRepository: CustomerRepository
    lateinit var feedbackPrompt: FeedbackPrompt

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        component = DriversGuideComponent(this)
        component.inject(this)
        // Events reach the analytics vendor only while the user's stored opt-in choice is "agreed".
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        EventDispatcher.INSTANCE.addVendor { event, level ->
            if (preferences.getBoolean(ToggleViewModel.KEY_ANALYTICS_OPT_IN, false)) component.analyticsTracker.track(event, level)
        }
        // The stored manuals' rows are rewritten once, at the first start after an upgrade.
        manualRepository.migrateManuals(preferencesStore)
        // Each start of the app counts as a launch for the feedback prompt.
        feedbackPrompt.incrementLaunchCount()
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    companion object {
        /** A debug override of the sign-in switch: null leaves it to the market, false turns it off. */
        var gcdmOverride: Boolean? = null

        fun getComponent(context: Context): DriversGuideComponent =
            (context.applicationContext as DriversGuideApplication).component

        fun getAppComponent(context: Context): DriversGuideComponent = getComponent(context)

        fun component(context: Context): DriversGuideComponent = getComponent(context)

        fun appComponent(context: Context): DriversGuideComponent = getComponent(context)

        fun get(context: Context): DriversGuideComponent = getComponent(context)
    }
}

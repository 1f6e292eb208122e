package com.sysalio.driversguide.model.inject

import app.analytics.AnalyticsTracker
import app.config.LocalConfig
import app.consent.FeedbackPrompt
import app.guide.ActivityInjector
import app.repository.AccountRepository
import app.repository.BookmarkRepository
import app.repository.ManualStore
import app.repository.PdfMetadataRepository
import app.session.Session
import app.session.SessionStore
import app.storage.ManualsDatabase
import app.storage.PreferencesStore
import com.sysalio.driversguide.BaseActivity
import com.sysalio.driversguide.DriversGuideApplication
import animation.ManualReparser
import animation.ManualSetupWorkerInjector
import com.sysalio.driversguide.service.ManualSetupWorker
import download.DownloadManager
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import app.guide.EndpointResolver
import metadata.MetadataDownloader
import app.support.PrefsVinStorage
import app.support.VinSecurityManager
import app.contentupdate.ContentUpdateFragment
import app.contentupdate.ContentUpdateFragmentSetters

/**
 * Holds the objects the app makes once and hands them to the classes that ask for them, as the
 * generated dependency-injection component would: each inject method calls the class's own
 * injector or setters where it has them, else sets its injected fields.
 */
class DriversGuideComponent(private val application: DriversGuideApplication) {

    val database by lazy { ManualsDatabase(application) }
    val preferencesStore by lazy { PreferencesStore(application) }
    val manualStore by lazy { ManualStore(database, preferencesStore) }
    val bookmarkRepository by lazy { BookmarkRepository(database) }
    val pdfMetadataRepository by lazy { PdfMetadataRepository(database) }
    val accountRepository by lazy { AccountRepository(database) }
    val analyticsTracker by lazy { AnalyticsTracker() }
    val sessionStore by lazy { SessionStore(application) }
    val downloadManager by lazy { DownloadManager() }
    val manualReparser by lazy { ManualReparser(application) }
    val idlingResourceCounter by lazy { Session("DriversGuide") }
    val metadataDownloader by lazy { MetadataDownloader(OkHttpClient()) { EndpointResolver.INSTANCE.getManualUrl(sessionStore) } }
    val feedbackPrompt by lazy { FeedbackPrompt(application, manualStore) }
    val configProvider by lazy { LocalConfig(application) }
    val vinSecurityManager by lazy { VinSecurityManager(PrefsVinStorage(application)) }

    fun inject(application: DriversGuideApplication) {
        application.manualRepository = manualStore
        application.preferencesStore = preferencesStore
        application.sessionStore = sessionStore
    }

    fun inject(worker: ManualSetupWorker) {
        // The manual backend asks for no credentials.
        ManualSetupWorkerInjector.injectRepository(worker, Authenticator.NONE)
        ManualSetupWorkerInjector.injectConfig(worker, bookmarkRepository)
        ManualSetupWorkerInjector.injectDownloadManager(worker, downloadManager)
        ManualSetupWorkerInjector.injectManualStore(worker, manualStore)
        ManualSetupWorkerInjector.injectSettings(worker, pdfMetadataRepository)
    }

    fun inject(fragment: ContentUpdateFragment) {
        ContentUpdateFragmentSetters.setDownloadManager(fragment, downloadManager)
    }

    fun inject(activity: BaseActivity) {
        ActivityInjector.injectEventRepository(activity, feedbackPrompt)
        ActivityInjector.injectLocationController(activity, preferencesStore)
        ActivityInjector.injectNavigation(activity, manualStore)
    }
}

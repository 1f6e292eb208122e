/*
 * Builds the app's shared objects on first use and hands them out. Each val is a lazy singleton
 * for the life of this component, created the first time anything reads it, so construction
 * follows dependencies rather than declaration order. The sign-in part derives its base URL, page
 * links and Retrofit services from the session store; the URLs are recomputed on each read, while
 * each service keeps the values it saw when first built. The inject overloads, one per receiving
 * class, copy these singletons into their targets, directly or through that class's setter
 * helpers, so targets see the fields only after their inject call.
 */
package com.sysalio.driversguide.model.inject

import app.analytics.AnalyticsTracker
import app.config.LocalConfig
import app.consent.FeedbackPrompt
import app.guide.ActivityInjector
import app.guide.AppInjector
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
import animation.AnimationDownloader
import animation.DownloadInjector
import app.ui.home.DownloadProgressDialog
import app.ui.home.DownloadProgressDialogInjector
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
import animation.AutoUpdateManager
import animation.ServiceInjector
import android.content.Context
import android.net.Uri
import android.security.keystore.KeyProperties
import api.AccountService
import app.account.AccessTokenStore
import app.account.AccountViewModel
import app.account.ConsentManager
import app.account.VursVehicleManager
import app.api.PrivacyService
import app.consent.ConsentStore
import app.consent.CustomerRepository
import app.support.ActivityUtils
import app.support.AuthInterceptor
import app.support.GcdmConfig
import app.vehicle.VehicleStore
import auth.AuthService
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import java.security.KeyStore
import javax.crypto.KeyGenerator
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.manual.card.ManualCardViewModel
import animation.ManualDownloadHandler
import animation.ManualDownloadHandlerInjector
import animation.PdfDownloader
import animation.WorkerDependencyInjector
import app.contentupdate.ManualSetupFieldSetters
import app.pdf.list.PdfViewModel
import app.pdf.list.PdfViewModelInjector
import com.sysalio.driversguide.ui.account.manage.AccountManagementFragment
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceFragment
import com.sysalio.driversguide.ui.common.subentry.SubentriesFragment
import com.sysalio.driversguide.ui.garage.GarageFragment
import com.sysalio.driversguide.ui.home.HomeFragment
import com.sysalio.driversguide.ui.home.article.ArticleFragment
import com.sysalio.driversguide.ui.home.bookmark.BookmarkFragment
import com.sysalio.driversguide.ui.home.illustration.FragmentInjector
import com.sysalio.driversguide.ui.home.illustration.PictureSearchFragment
import com.sysalio.driversguide.ui.home.illustration.smartview.ManualStoreInjector
import com.sysalio.driversguide.ui.home.illustration.smartview.PanoramaFragment
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewFieldSetters
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewFragment
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewFragment2
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewManualStoreSetter
import com.sysalio.driversguide.ui.home.pdf.PdfListFragment
import com.sysalio.driversguide.ui.home.pdf.PdfViewFragment
import com.sysalio.driversguide.ui.home.search.SearchByTextFragment
import com.sysalio.driversguide.ui.home.toc.rentanix.RentaNixFragment
import com.sysalio.driversguide.ui.manualsetup.ManualSetupFragment
import com.sysalio.driversguide.ui.newownersmanual.NewRentaNixFragment
import com.sysalio.driversguide.ui.splash.SplashFragment
import garage.GarageFieldSetters
import garage.GarageListenerSetters
import garage.GarageViewModel
import ui.subentry.SubentryBindings
import app.search.SearchBindings
import rentanix.ui.ManualBindings
/**
 * Holds the objects the app makes once and hands them to the classes that ask for them, as the
 * generated dependency-injection component would: each inject method calls the class's own
 * injector or setters where it has them, else sets its injected fields.
 */
class DriversGuideComponent(private val application: DriversGuideApplication) {

    /**
     * One database instance backs the manual, bookmark, PDF-metadata, account and customer stores
     * below, so they all share it.
     */
    val database by lazy { ManualsDatabase(application) }
    val preferencesStore by lazy { PreferencesStore(application) }
    /**
     * Reading manualStore forces database and preferencesStore first, through their own lazy
     * delegates.
     */
    val manualStore by lazy { ManualStore(database, preferencesStore) }
    val bookmarkRepository by lazy { BookmarkRepository(database) }
    val pdfMetadataRepository by lazy { PdfMetadataRepository(database) }
    val accountRepository by lazy { AccountRepository(database) }
    /**
     * Reached from the application's analytics vendor only while the opt-in preference is true,
     * and handed directly to SplashFragment and RentaNixFragment.
     */
    val analyticsTracker by lazy { AnalyticsTracker() }
    val sessionStore by lazy { SessionStore(application) }
    val downloadManager by lazy { DownloadManager() }
    val manualReparser by lazy { ManualReparser(application) }
    /**
     * One Session object goes to the splash, NewRentaNix and manual-setup screens, so they all
     * work on the same instance.
     */
    val idlingResourceCounter by lazy { Session("DriversGuide") }
    val autoUpdateManager by lazy { AutoUpdateManager(application) }
    /**
     * The downloader gets a lambda, not a URL, so the manual URL is looked up from the session
     * store whenever the downloader invokes it rather than once when it is built; its OkHttpClient
     * is made once here.
     */
    val metadataDownloader by lazy { MetadataDownloader(OkHttpClient()) { EndpointResolver.INSTANCE.getManualUrl(sessionStore) } }
    /**
     * The application counts launches on this instance and each BaseActivity runs its timer on it,
     * so counts and timer state are shared.
     */
    val feedbackPrompt by lazy { FeedbackPrompt(application, manualStore) }
    val configProvider by lazy { LocalConfig(application) }
    val vinSecurityManager by lazy { VinSecurityManager(PrefsVinStorage(application)) }
    val vehicleStore by lazy { VehicleStore(application) }

    // The account: tokens in the device key store, the customer and consents cached, and the
    // sign-in, account and privacy services on the sign-in host of the session (GcdmConfig).
    val accessTokenStore by lazy {
        // The Android key store must be loaded, here with no parameter, before it can be used; the
        // AES key generator is taken from the same provider, so its keys are created inside the
        // device key store.
        AccessTokenStore(application, KeyStore.getInstance("AndroidKeyStore").apply { load(null) },
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"))
    }
    val customerRepository by lazy { CustomerRepository(database, accountRepository) }
    /**
     * Consents are kept in their own private preferences file, POLICY_PREFS, with Gson for
     * serialising them.
     */
    val consentStore by lazy { ConsentStore(application.getSharedPreferences("POLICY_PREFS", Context.MODE_PRIVATE), Gson()) }
    val vursVehicleManager by lazy { VursVehicleManager(VehicleStore(application), sessionStore, OkHttpClient()) }
    val authService: AuthService by lazy {
        // Environment and hub are resolved once, on first use; the lazy value is never rebuilt, so
        // a later change of session does not reach this service.
        val environment = EndpointResolver.INSTANCE.resolveEnvironment(sessionStore)
        gcdmRetrofit(OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(gcdmBaseUrl, environment, GcdmConfig.helper.resolveHub(sessionStore)))
            .build()).create(AuthService::class.java)
    }
    val accountService: AccountService by lazy {
        // The interceptor reads accessTokenStore.authorizationHeader on every request rather than
        // once, so a token stored after the service was built is still sent; header() replaces any
        // Authorization header the request already has.
        gcdmRetrofit(OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", accessTokenStore.authorizationHeader).build())
            }
            .build()).create(AccountService::class.java)
    }
    /**
     * Unlike the two services above, this client adds no interceptor, so its requests carry no
     * Authorization header from here.
     */
    val privacyService: PrivacyService by lazy { gcdmRetrofit(OkHttpClient()).create(PrivacyService::class.java) }
    val accountViewModel by lazy {
        // A single AccountViewModel is handed to the splash, home, garage, setup and policy
        // screens and to the update and download helpers, so they all work on this one instance.
        AccountViewModel(accessTokenStore, accountService, authService, customerRepository, accountRepository,
            consentStore, vursVehicleManager, sessionStore)
    }
    val consentManager by lazy {
        // The personalization API key is read from the endpoint chosen by the session at first use
        // and kept for the life of this manager.
        ConsentManager(privacyService, consentStore, application,
            EndpointResolver.INSTANCE.getPersonalizationEndpoint(sessionStore).apiKey)
    }

    /** The sign-in page; once signed in, the user comes back to the app at AuthService.REDIRECT_URI with a code. */
    val gcdmLoginUrl: String
        get() = gcdmPageUrl("login")

    /** The page that creates an account, with the same way back as the sign-in page. */
    val gcdmRegisterUrl: String
        get() = gcdmPageUrl("register")

    /** The signed-in customer's account page on the sign-in host. */
    val gcdmAccountUrl: String
        get() = Uri.parse(gcdmBaseUrl + "gcdm/account").buildUpon()
            .appendQueryParameter("client_variant", ActivityUtils.defaultLocale(sessionStore) ?: "")
            .build()
            .toString()

    /**
     * Retrofit's baseUrl rejects a URL without a trailing slash, and the paths added below start
     * without one; a base ending in /x becomes /x/, so page paths join as /x/gcdm/oauth/login, not
     * /xgcdm/oauth/login. Being a getter, it re-reads the session on every use.
     */
    private val gcdmBaseUrl: String
        get() = GcdmConfig.helper.resolveUrl(sessionStore).let { if (it.endsWith("/")) it else "$it/" }

    /**
     * Each call builds a new Retrofit on the base URL of that moment; RxJava2 calls are subscribed
     * on the io scheduler, so callers need not pick one.
     */
    private fun gcdmRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(gcdmBaseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    /**
     * Builds an authorization-code request: response_type=code asks the page to return a code to
     * REDIRECT_URI. A null locale becomes an empty client_variant rather than dropping the
     * parameter; appendQueryParameter encodes each value.
     */
    private fun gcdmPageUrl(page: String): String = Uri.parse(gcdmBaseUrl + "gcdm/oauth/" + page).buildUpon()
        .appendQueryParameter("client_id", GcdmConfig.helper.getClientId(sessionStore))
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("redirect_uri", AuthService.REDIRECT_URI)
        .appendQueryParameter("client_variant", ActivityUtils.defaultLocale(sessionStore) ?: "")
        .build()
        .toString()

    /**
     * Runs from the application's onCreate right after the component is built, so these reads
     * create the token store, customer repository, feedback prompt, manual store, preferences and
     * session store at start-up; onCreate uses manualRepository, preferencesStore and
     * feedbackPrompt right after this call.
     */
    fun inject(application: DriversGuideApplication) {
        AppInjector.injectPreferences(application, accessTokenStore)
        AppInjector.injectVehicleStore(application, customerRepository)
        AppInjector.injectRegistry(application, feedbackPrompt)
        AppInjector.injectSettings(application, manualStore)
        AppInjector.injectConfig(application, preferencesStore)
        AppInjector.injectPlugin(application, sessionStore)
    }

    fun inject(worker: ManualSetupWorker) {
        // The manual backend asks for no credentials.
        ManualSetupWorkerInjector.injectRepository(worker, Authenticator.NONE)
        ManualSetupWorkerInjector.injectConfig(worker, bookmarkRepository)
        // The worker gets the same download manager and manual store as the screens, so both act
        // on one instance of each.
        ManualSetupWorkerInjector.injectDownloadManager(worker, downloadManager)
        ManualSetupWorkerInjector.injectManualStore(worker, manualStore)
        ManualSetupWorkerInjector.injectSettings(worker, pdfMetadataRepository)
    }

    fun inject(fragment: ContentUpdateFragment) {
        ContentUpdateFragmentSetters.setDownloadManager(fragment, downloadManager)
    }

    fun inject(manager: AutoUpdateManager) {
        ServiceInjector.injectAccountManager(manager, accountViewModel)
        ServiceInjector.injectDownloadManager(manager, downloadManager)
        ServiceInjector.injectReparser(manager, manualReparser)
        ServiceInjector.injectManualStore(manager, manualStore)
        ServiceInjector.injectMetadataDownloader(manager, metadataDownloader)
        ServiceInjector.injectTracker(manager, preferencesStore)
        // initialize comes after every setter above, so it runs with all of the manager's fields
        // already set.
        ServiceInjector.initialize(manager, sessionStore)
    }

    fun inject(downloader: AnimationDownloader) {
        DownloadInjector.injectDownloadManager(downloader, downloadManager)
        DownloadInjector.injectManualStore(downloader, manualStore)
    }

    fun inject(dialog: DownloadProgressDialog) {
        DownloadProgressDialogInjector.injectDownloadManager(dialog, downloadManager)
    }

    fun inject(activity: BaseActivity) {
        // Called from BaseActivity.onCreate after super.onCreate; onResume then subscribes to
        // feedbackPrompt, which must be set by then.
        ActivityInjector.injectEventRepository(activity, feedbackPrompt)
        ActivityInjector.injectLocationController(activity, preferencesStore)
        ActivityInjector.injectNavigation(activity, manualStore)
    }

    fun inject(viewModel: ManualCardViewModel) {
        viewModel.callback = manualReparser
    }

    fun inject(downloader: PdfDownloader) {
        WorkerDependencyInjector.injectDownloadManager(downloader, downloadManager)
        WorkerDependencyInjector.injectManualStore(downloader, manualStore)
        WorkerDependencyInjector.injectSettings(downloader, pdfMetadataRepository)
    }

    fun inject(handler: ManualDownloadHandler) {
        ManualDownloadHandlerInjector.setAccountManager(handler, accountViewModel)
        ManualDownloadHandlerInjector.setConfigStore(handler, downloadManager)
        ManualDownloadHandlerInjector.setMetadataDownloader(handler, metadataDownloader)
    }

    fun inject(fragment: SplashFragment) {
        fragment.mPreferencesManager = preferencesStore
        fragment.mMetadataDownloader = metadataDownloader
        fragment.mManualStore = manualStore
        fragment.mIdlingResourceCounter = idlingResourceCounter
        fragment.analyticsTracker = analyticsTracker
        fragment.mAccessTokenStore = accessTokenStore
        fragment.mAccountManager = accountViewModel
        fragment.mCustomerStore = customerRepository
        fragment.policyManager = consentManager
        fragment.manualReparser = manualReparser
        fragment.downloadManager = downloadManager
        fragment.manualUpdateManager = autoUpdateManager
        // Both sign-in URLs are copied as strings at inject time, so the fragment keeps the
        // sign-in host of that moment even if the session later points elsewhere.
        fragment.gcdmLoginUrl = gcdmLoginUrl
        fragment.gcdmRegisterUrl = gcdmRegisterUrl
    }

    fun inject(fragment: HomeFragment) {
        fragment.mManualStore = manualStore
        fragment.mAccountManager = accountViewModel
        fragment.privacyManager = consentManager
        fragment.vinSecurityManager = vinSecurityManager
        fragment.manualUpdateManager = autoUpdateManager
    }

    fun inject(fragment: GarageFragment) {
        GarageFieldSetters.setAccountManager(fragment, accountViewModel)
        // The garage lists only the vehicles of the brands this build shows (BrandSupport).
        GarageFieldSetters.setShowAll(fragment, true)
        GarageFieldSetters.setBookmarkStore(fragment, bookmarkRepository)
        GarageFieldSetters.setCustomerStore(fragment, customerRepository)
        GarageFieldSetters.setAdapterState(fragment, downloadManager)
        GarageFieldSetters.setManualStore(fragment, manualStore)
        GarageFieldSetters.setPreferences(fragment, vehicleStore)
        GarageFieldSetters.setManualUpdateManager(fragment, autoUpdateManager)
        GarageFieldSetters.setCredentials(fragment, consentManager)
    }

    fun inject(viewModel: GarageViewModel) {
        // Only the update manager is set on the view model; it is the same instance the garage
        // fragment receives.
        GarageListenerSetters.setManualUpdateManagerField(viewModel, autoUpdateManager)
    }

    fun inject(fragment: BookmarkFragment) {
        fragment.mManualStore = manualStore
        fragment.mBookmarkStore = bookmarkRepository
    }

    fun inject(fragment: SearchByTextFragment) {
        SearchBindings.setStore(fragment, manualStore)
    }

    fun inject(fragment: NewRentaNixFragment) {
        ManualBindings.setTitleSource(fragment, customerRepository)
        ManualBindings.setManualStore(fragment, manualStore)
        ManualBindings.setDataSource(fragment, accountViewModel)
        ManualBindings.setPrimaryData(fragment, idlingResourceCounter)
    }

    fun inject(fragment: ArticleFragment) {
        fragment.mBookmarkStore = bookmarkRepository
        fragment.mManualStore = manualStore
    }

    fun inject(fragment: RentaNixFragment) {
        fragment.manualStore = manualStore
        fragment.tracker = analyticsTracker
    }

    fun inject(fragment: SubentriesFragment) {
        SubentryBindings.bindDataSource(fragment, downloadManager)
        SubentryBindings.bindPresenter(fragment, manualStore)
    }

    fun inject(fragment: ManualSetupFragment) {
        ManualSetupFieldSetters.setAccountManager(fragment, accountViewModel)
        ManualSetupFieldSetters.setDownloadManager(fragment, downloadManager)
        ManualSetupFieldSetters.setIdlingResourceCounter(fragment, idlingResourceCounter)
        ManualSetupFieldSetters.setManualSetupWorkManager(fragment, manualReparser)
        ManualSetupFieldSetters.setManualStore(fragment, manualStore)
    }

    fun inject(fragment: PolicyAcceptanceFragment) {
        fragment.policyManager = consentManager
        fragment.accountManager = accountViewModel
    }

    /** The account screen asks for nothing: its navigator comes with newInstance. */
    fun inject(fragment: AccountManagementFragment) {
    }

    fun inject(fragment: PictureSearchFragment) {
        FragmentInjector.setManualStore(fragment, manualStore)
    }

    fun inject(fragment: SmartviewFragment2) {
        // This fragment and the next two are filled only through their own setter helpers, never
        // by direct field writes.
        SmartviewManualStoreSetter.setManualStore(fragment, manualStore)
    }

    /**
     * Named apart from the inject overloads, so callers must call it by this name.
     */
    fun injectSmartviewFragment(fragment: SmartviewFragment) {
        SmartviewFieldSetters.setManualStore(fragment, manualStore)
        SmartviewFieldSetters.setPreferences(fragment, preferencesStore)
    }

    fun injectPanoramaFragment(fragment: PanoramaFragment) {
        ManualStoreInjector.injectManualStore(fragment, manualStore)
    }

    fun inject(fragment: PdfListFragment) {
        fragment.mManualStore = manualStore
    }

    fun inject(fragment: PdfViewFragment) {
        fragment.manualStore = manualStore
    }

    fun inject(viewModel: PdfViewModel) {
        PdfViewModelInjector.injectDownloadManager(viewModel, downloadManager)
        PdfViewModelInjector.injectTracker(viewModel, manualStore)
    }
}

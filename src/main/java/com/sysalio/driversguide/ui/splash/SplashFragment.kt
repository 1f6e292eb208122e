/*
 * Runs the start screen: it keeps a single frame whose content it swaps between loading, overlay,
 * login, legal-disclaimer, new-owners-manual and analytics-prompt views, and it decides where the
 * user goes next. onCreate injects dependencies, may run a one-time migration, preloads manual
 * bitmaps and registers two activity-result launchers. onCreateView inflates every child view up
 * front, and showState later attaches them to the frame. onStart wires listeners and tries to read
 * the activity intent as a sign-in redirect; otherwise it shows the overlay and starts a
 * one-second timer. checkNextScreen is the shared decision point, reached from timers,
 * login-status changes, disclaimer acceptance and activity results.
 */
package com.sysalio.driversguide.ui.splash

import app.account.AccessTokenStore
import app.account.AccountViewModel
import app.account.ConsentManager
import app.analytics.AnalyticsTracker
import app.analytics.events.EventDispatcher.INSTANCE as EventDispatcher
import app.analytics.events.GeneralEvent
import app.binding.ConsentCardBinding
import app.binding.IncludedHeaderBinding
import app.binding.LoadingBinding
import app.binding.LoginBinding
import app.binding.OverlayBinding
import app.binding.SimpleFrameBinding
import app.brand.BrandSpelling
import app.brand.ManualBitmapCache
import app.brand.BrandStringsKt.getBrandTitleResIds
import app.brand.BrandStringsKt.getFormattedWithBrandNames
import app.consent.CustomerRepository
import app.data.LoginStatus
import metadata.MetadataDownloader
import download.DownloadManager
import app.consent.ConsentListener
import app.notifications.ManualNotifications
import app.repository.ManualStore
import app.session.Session
import app.storage.PreferencesStore
import app.support.ActivityUtils
import app.support.AppEnvironment
import app.support.AuthHeaderSupport
import app.support.FeatureToggles
import app.support.ManualUtils
import app.support.ActivityUtilsKt
import app.ui.home.HomeInfoViewModel
import app.ui.legal.LegalNoticeFragment
import app.ui.manuals.ManualListFragment
import app.url.ManualSettings
import app.ui.frame.FrameViewModel
import animation.AutoUpdateManager
import animation.CosyMigrationManager
import animation.ManualReparser

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import app.guide.BaseFragment
import app.guide.Brand
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.DriversGuideMultiFragmentActivity
import app.guide.FragmentNavigator
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity
import com.sysalio.driversguide.ui.home.HomeFragment
import com.sysalio.driversguidecore.model.data.Brand as BrandType
import com.sysalio.driversguidecore.model.data.Manual

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import rx.disposable.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class SplashFragment : BaseFragment() {
    /**
     * Replaced on every onResume and disposed in onDestroyView.
     */
    private var loginStatusSubscription: Disposable? = null
    /**
     * Holds the 800 ms login timer and the one-second splash timer. onLoginStatusChanged clears it
     * before adding a new timer, and onDestroy clears it.
     */
    private val disposables = CompositeDisposable()
    private var policySubscription: Disposable? = null
    /**
     * Renewed on every onStart by setupLegalDisclaimer and disposed in onPause.
     */
    private var legalDisclaimerSubscription: Disposable? = null
    /**
     * Created in onCreate and disposed only in onDestroy, so it lives as long as the fragment
     * rather than its view.
     */
    private var minVersionSubscription: Disposable? = null
    private val bindings: MutableList<ViewDataBinding> = ArrayList()
    /**
     * Both launchers are assigned in onCreate. The activity-result API requires registration
     * before the fragment is started.
     */
    private lateinit var resultLauncherAnalyticsPrompt: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherContentUpdate: ActivityResultLauncher<Intent>

    @Inject
    lateinit var mPreferencesManager: PreferencesStore

    @Inject
    lateinit var mMetadataDownloader: MetadataDownloader

    @Inject
    lateinit var mManualStore: ManualStore

    @Inject
    lateinit var mIdlingResourceCounter: Session

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    @Inject
    lateinit var mAccessTokenStore: AccessTokenStore

    @Inject
    lateinit var mAccountManager: AccountViewModel

    @Inject
    lateinit var mCustomerStore: CustomerRepository

    @Inject
    lateinit var policyManager: ConsentManager

    @Inject
    lateinit var manualReparser: ManualReparser

    @Inject
    lateinit var downloadManager: DownloadManager

    @Inject
    lateinit var manualUpdateManager: AutoUpdateManager

    @Inject
    lateinit var gcdmLoginUrl: String

    @Inject
    lateinit var gcdmRegisterUrl: String

    /**
     * Set by newInstance, or taken from the host activity in onResume when still null. Navigation
     * through it is skipped while it is null.
     */
    private var callback: FragmentNavigator? = null
    private lateinit var mBinding: SimpleFrameBinding
    private lateinit var mLegalDisclaimerBinding: ConsentCardBinding
    private lateinit var mRentaNixBinding: IncludedHeaderBinding
    private var loadingBinding: LoadingBinding? = null
    private var overlayBinding: OverlayBinding? = null
    private var loginBinding: LoginBinding? = null
    /**
     * Created in onCreateView and nulled in onDestroyView, which makes the onResume login-status
     * chain produce no subscription.
     */
    private var viewModel: FrameViewModel? = null

    /**
     * Each value selects what showState puts into the frame. ANALYTICS_PROMPT adds nothing,
     * because the prompt is a separate activity.
     */
    private enum class SplashState {
        OVERLAY, LOGIN, LOADING, LEGAL_DISCLAIMER, NEW_OWNERS_MANUAL, ANALYTICS_PROMPT
    }

    /**
     * Reads the button's current label and rewrites it with the spelling helper chosen by
     * Brand.BRAND.
     */
    private fun updateAcceptButtonText() {
        val acceptButton = mLegalDisclaimerBinding.acceptButton
        acceptButton.text = if (Brand.BRAND == BrandType.MINI) {
            BrandSpelling.applyMiniSpelling(acceptButton.text.toString())
        } else {
            BrandSpelling.applyBmwSpelling(acceptButton.text.toString())
        }
    }

    /**
     * Called from onStart, after onCreateView has inflated loginBinding. A null binding only logs,
     * and no button gets a listener.
     */
    private fun setupLoginButtons() {
        val binding = loginBinding
        if (binding == null) {
            Timber.e("setupLogin(): unable to setup button listeners, mLoginViewBinding is null")
            return
        }
        binding.loginButton.also { button ->
            button.setOnClickListener { view ->
                onLoginClicked(view)
            }
            // Returning true from onLoginLongClicked consumes the long press, so the short-click
            // handler does not also fire.
            button.setOnLongClickListener { view ->
                onLoginLongClicked(button, view)
            }
        }
        binding.loginRegisterButton.setOnClickListener { view ->
            onLoginRegisterClicked(view)
        }

        binding.loginInfoLegalNoticeButton.setOnClickListener { view ->
            onLegalNoticeClicked(view)
        }
    }

    /**
     * The legal-info event is dispatched even when callback is null and no fragment is shown.
     */
    private fun onLegalNoticeClicked(view: View) {
        callback?.let {
            it.showFragment(LegalNoticeFragment.newInstance(it, true))
        }
        EventDispatcher.dispatch(GeneralEvent.LegalInfoViewed())
    }

    /**
     * Opens the login URL in a Custom Tab. handleLoginIntent later looks for a `code` query
     * parameter in the activity intent's data.
     */
    private fun onLoginClicked(view: View) {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(requireContext(), Uri.parse(gcdmLoginUrl))
    }

    private fun onLoginLongClicked(button: Button, view: View): Boolean {
        viewModel?.toggleDebugMenu(button)
        return true
    }

    /**
     * Disposes any earlier subscription so repeated calls keep exactly one. Subscribing to
     * resultSubject before calling requestConsent lets the handler receive the answer to this very
     * request. A result without a record, or one that needs no consent, leads nowhere.
     */
    private fun observePolicy() {
        val policyTypes = policyManager.consents
        policySubscription?.dispose()
        policySubscription = policyManager.resultSubject
            .subscribe({ policyData ->
                if (policyData.hasRecord()) {
                    val record = policyData.record()
                    if (ConsentManager.companion.needsConsent(policyTypes, record)) {
                        startPolicyAcceptance()
                    }
                }
            }) { throwable -> logPolicyError(throwable) }
        policyManager.requestConsent()
    }

    /**
     * Unlike login, registration goes to whatever app handles ACTION_VIEW for the URL, not a
     * Custom Tab.
     */
    private fun onLoginRegisterClicked(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(gcdmRegisterUrl)
        startActivity(intent)
        EventDispatcher.dispatch(GeneralEvent.RegistrationStarted())
    }

    private fun logPolicyError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun startPolicyAcceptance() {
        startActivity(Intent(requireContext(), PolicyAcceptanceActivity::class.java))
    }

    private fun showLegalDisclaimer() {
        showState(SplashState.LEGAL_DISCLAIMER)
    }

    private fun showLoading() {
        showState(SplashState.LOADING)
    }

    private fun showLogin() {
        showState(SplashState.LOGIN)
    }

    /**
     * Removing all views first means the frame only ever holds the views of one state. Only
     * BrandType.MINI builds repaint the frame background per state.
     */
    private fun showState(state: SplashState) {
        val frame = mBinding.frame
        frame.removeAllViews()
        val isMini = Brand.BRAND == BrandType.MINI
        if (isMini) {
            frame.background = getStateBackground(state)
        }
        when (state) {
            SplashState.LOADING -> frame.addView(loadingBinding?.root)

            SplashState.LEGAL_DISCLAIMER -> {
                // Below API 30 the disclaimer card is pushed down by 50dp
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val cardview = mLegalDisclaimerBinding.root.findViewById<CardView>(R.id.cardview)
                    val layoutParams = cardview.layoutParams as ViewGroup.MarginLayoutParams
                    // 50 dp becomes pixels through the display density; at density 2.0 that is 100
                    // px. The margin is set to a fixed value, so repeated calls do not add up.
                    layoutParams.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics
                    ).toInt()
                    cardview.layoutParams = layoutParams
                }
                frame.addView(mLegalDisclaimerBinding.root)
            }

            SplashState.ANALYTICS_PROMPT -> Unit

            SplashState.OVERLAY -> frame.addView(overlayBinding?.root)

            SplashState.LOGIN -> {
                EventDispatcher.dispatch(GeneralEvent.LoginViewShown())
                // These visibility changes persist on overlayBinding, so a later OVERLAY state
                // also shows the title (and, if hidden, the logo) invisible.
                overlayBinding?.overlayTitle?.visibility = View.INVISIBLE
                if (isMini) {
                    val context = requireContext()
                    if (!ActivityUtils.isLargeScreen(context)) {
                        overlayBinding?.overlayLogo?.visibility = View.INVISIBLE
                    }
                }
                frame.addView(overlayBinding?.root)
                // Added after the overlay, so the login view is drawn on top of it.
                frame.addView(loginBinding?.root)
            }

            SplashState.NEW_OWNERS_MANUAL -> frame.addView(mRentaNixBinding.root)
        }
    }

    /**
     * The frame is emptied first. The prompt slides in from the bottom while the splash stays
     * still beneath it, and onAnalyticsResult handles the result.
     */
    private fun showAnalyticsPrompt() {
        showState(SplashState.ANALYTICS_PROMPT)
        resultLauncherAnalyticsPrompt.launch(UsageAnalyticsActivity.createIntent(requireContext()))
        ActivityUtilsKt.overrideOpenTransition(requireActivity(), R.anim.slide_in_bottom, R.anim.stay)
    }

    /**
     * LOADING, LEGAL_DISCLAIMER and ANALYTICS_PROMPT share the loading color; OVERLAY, LOGIN and
     * NEW_OWNERS_MANUAL use the overlay color.
     */
    private fun getStateBackground(state: SplashState): Drawable {
        val color: Int = when (state) {
            SplashState.LOADING, SplashState.LEGAL_DISCLAIMER, SplashState.ANALYTICS_PROMPT -> resources.getColor(
                R.color.mini_loading_background_color, null
            )

            else -> resources.getColor(R.color.mini_overlay_background_color, null)
        }
        return ColorDrawable(color)
    }

    /**
     * Login is shown only when the account feature is on and the token is neither valid nor
     * refreshable. For example, feature on, no valid token and needsRefresh true still goes home.
     */
    private fun proceedToNextScreen() {
        if (FeatureToggles.companion.isAccountFeatureEnabled && !mAccessTokenStore.hasValidAccessToken() && !mAccessTokenStore.needsRefresh()) {
            showLogin()
        } else {
            navigateToHome()
        }
    }

    private fun navigateToHome() {
        // Returns silently when the fragment is detached or the host is a different activity type.
        val host = activity as? DriversGuideMultiFragmentActivity ?: return
        host.replaceFragment(HomeFragment.newInstance(host))
    }

    /**
     * The gates run in a fixed order: disclaimer, then analytics prompt, then content update, then
     * account state. The loading view shown first is replaced by any branch that calls showState.
     */
    private fun checkNextScreen() {
        if (mAccountManager.loading.value == true) {
            showLoading()
        }
        // legalDisclaimerAccepted lives in the companion object, so one acceptance skips the
        // disclaimer for the rest of the process.
        if (mPreferencesManager.isNewMonthSinceLastShown && !legalDisclaimerAccepted) {
            showLegalDisclaimer()
        } else {
            if (!mPreferencesManager.shouldShowAnalyticsPrompt()) {
                // When checkForUpdates returns true, the update flow has taken over.
                // onContentUpdateResult re-enters this method after a RESULT_OK.
                if (manualUpdateManager.checkForUpdates(
                        requireContext()
                    ) { intent: Intent ->
                        launchContentUpdate(
                            intent
                        )
                    }
                ) {
                    return
                }
                if (AuthHeaderSupport.companion.hasActiveCustomerAccount(mCustomerStore, mAccessTokenStore)) {
                    val context = requireContext()
                    ManualNotifications.show(context, mManualStore.currentManual.blockingGet() as Manual?, ManualSettings.current())
                    // The stored manuals are read synchronously. When there are none, the branch
                    // at the else below refreshes the account and consent before moving on.
                    val allManuals = mManualStore.manuals.blockingGet() as List<*>
                    val pie = mAccountManager.vehicles
                    if (allManuals.isNotEmpty()) {
                        val tags: MutableList<String> = ArrayList()
                        // Each resource id for the current brand and locale is resolved to a
                        // string, and each string becomes a filter tag.
                        for (res in getBrandTitleResIds(Brand.BRAND, Locale.getDefault())) {
                            tags.add(requireContext().getString(res as Int))
                        }
                        // Starts from the manuals not covered by the account's vehicles (pie),
                        // then removes demo manuals once per tag. If nothing survives, the normal
                        // next screen follows instead of the list.
                        var filteredManuals = ManualUtils.companion.getUnownedManuals(allManuals, pie)
                        for (tag in tags) {
                            filteredManuals = ManualUtils.companion.excludeDemoManuals(filteredManuals, tag)
                        }
                        if (filteredManuals.isNotEmpty()) {
                            callback?.let {
                                it.showFragment(
                                    ManualListFragment.newInstance(filteredManuals, it)
                                )
                            }
                        } else {
                            proceedToNextScreen()
                        }
                    } else {
                        observePolicy()
                        mAccountManager.refreshAccount()
                        proceedToNextScreen()
                    }
                } else if (FeatureToggles.companion.isAccountFeatureEnabled) {
                    showLogin()
                } else {
                    proceedToNextScreen()
                }
            } else {
                showAnalyticsPrompt()
            }
        }
    }

    private fun launchContentUpdate(intent: Intent) {
        resultLauncherContentUpdate.launch(intent)
    }

    /**
     * The timer's tick value is not used; only the firing matters.
     */
    private fun onLoginStatusTimerFired(aLong: Long) {
        Timber.i("Login-status-change timer fired, moving to next view...")
        checkNextScreen()
    }

    private fun logLoginStatusError(throwable: Throwable) {
        Timber.e("Error navigating to next view after login-status timer fired: $throwable")
    }

    /**
     * On login, any pending timer is cleared before an 800 ms timer is started. This includes the
     * one-second splash timer, so checkNextScreen runs once rather than once per timer. A status
     * that is neither logged in nor login-required changes nothing.
     */
    private fun onLoginStatusChanged(data: LoginStatus) {
        Timber.i("Login-status-change handler fired")
        if (data.isLoggedIn) {
            if (disposables.size() > 0) {
                disposables.clear()
            }
            disposables.add(Observable.timer(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { aLong -> onLoginStatusTimerFired(aLong) }
                ) { throwable -> logLoginStatusError(throwable) })
        } else if (data.isLoginRequired) {
            showState(SplashState.LOGIN)
        }
    }

    private fun onSplashTimerFired(value: Long) {
        checkNextScreen()
    }

    private fun logSplashTimerError(error: Throwable) {
        Timber.e("Error navigating to next view after splash timer fired: $error")
    }

    /**
     * Follows the account's loading LiveData. A true value shows the loading view; false leaves
     * the frame alone.
     */
    private fun onLoggedInChanged(loggedIn: Boolean) {
        if (loggedIn) {
            showLoading()
        }
    }

    /**
     * Either exception tells onStart that the intent is not a sign-in redirect.
     */
    @Throws(LoginRedirectException::class)
    private fun handleLoginIntent(intent: Intent) {
        val data = intent.data ?: throw LoginRedirectException("No data in intent")
        val code = data.getQueryParameter("code")
            ?: throw LoginRedirectException("No code in data from intent!")
        // Clearing the intent data makes the next onStart throw and take the overlay path instead
        // of signing in with the same code again.
        requireActivity().intent.data = null
        // Both observers are attached before signIn so the loading change and the sign-in result
        // are not missed. firstElement means only the first sign-in state counts, and an
        // unsuccessful first state sends no event.
        mAccountManager.loading.observe(viewLifecycleOwner) {
            onLoggedInChanged(it)
        }
        // The login event goes out once this sign-in has succeeded (code exchanged, account read).
        mAccountManager.signInState.firstElement().filter { it.isSuccessful }
            .subscribe { EventDispatcher.dispatch(GeneralEvent.LoginCompleted()) }
        mAccountManager.signIn(code)
    }

    private fun onAnalyticsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The fragment currently in main_container is looked up, so the call reaches the
            // displayed SplashFragment even if this instance was recreated. A result other than
            // RESULT_OK leaves the frame empty.
            val fragment =
                requireActivity().supportFragmentManager.findFragmentById(R.id.main_container)
            if (fragment is SplashFragment) {
                fragment.resumeAfterManualUpdate()
            }
        }
    }

    private fun registerAnalyticsLauncher() {
        resultLauncherAnalyticsPrompt = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onAnalyticsResult(result)
        }
    }

    private fun onContentUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val fragment =
                requireActivity().supportFragmentManager.findFragmentById(R.id.main_container)
            // Unlike the analytics path, this re-runs checkNextScreen on this instance, and only
            // when a SplashFragment is still displayed.
            if (fragment is SplashFragment) {
                checkNextScreen()
            }
        }
    }

    private fun registerContentUpdateLauncher() {
        resultLauncherContentUpdate = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onContentUpdateResult(result)
        }
    }

    /**
     * Runs on every onResume. Non-MINI brands go fullscreen with the splash drawable as the window
     * background, while BrandType.MINI only tints the status bar.
     */
    private fun applyWindowStyle() {
        if (Brand.BRAND != BrandType.MINI) {
            ActivityUtils.applyFullscreen(requireActivity())
            val background = AppCompatResources.getDrawable(requireContext(), R.drawable.splashscreen_background)
            activity?.window?.setBackgroundDrawable(background)
        } else {
            activity?.window?.setStatusBarColor(resources.getColor(R.color.mini_splash_background_color, null))
        }
    }

    /**
     * The layout calls ConsentListener, and any emission on its result stream counts as
     * acceptance. Disposing first keeps one subscription per onStart, and onPause disposes it.
     */
    private fun setupLegalDisclaimer() {
        val listener = ConsentListener(mPreferencesManager)
        val context = requireContext()
        mLegalDisclaimerBinding.viewModel = HomeInfoViewModel(context)
        mLegalDisclaimerBinding.listener = listener
        legalDisclaimerSubscription?.dispose()
        legalDisclaimerSubscription = listener.resultStream()
            .subscribe({ ignored -> onLegalDisclaimerAccepted(ignored) }) { throwable ->
                logLegalDisclaimerError(
                    throwable
                )
            }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLegalDisclaimerAccepted(value: Any?) {
        // Also written to the saved-instance bundle, so acceptance survives recreation. The
        // re-check then passes the disclaimer gate.
        legalDisclaimerAccepted = true
        checkNextScreen()
    }

    private fun logLegalDisclaimerError(throwable: Throwable) {
        Timber.e(throwable, "Error accepting legal disclaimer")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel = null
        // Only the login-status subscription is tied to the view. The timers and the min-version
        // subscription are released in onDestroy.
        loginStatusSubscription?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        minVersionSubscription?.dispose()
    }

    /**
     * Listeners are wired before the intent is inspected. A redirect starts sign-in without a
     * timer, and the next screen then comes from login-status changes. A non-redirect shows the
     * overlay and calls checkNextScreen after one second.
     */
    override fun onStart() {
        super.onStart()
        setupLegalDisclaimer()
        updateAcceptButtonText()
        setupLoginButtons()
        if (requireActivity().intent != null) {
            try {
                val intent = requireActivity().intent
                handleLoginIntent(intent)
            } catch (throwable: LoginRedirectException) {
                showState(SplashState.OVERLAY)
                disposables.add(Observable.timer(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { aLong -> onSplashTimerFired(aLong) }
                    ) { error -> logSplashTimerError(error) })
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.d("onSaveInstanceState")
        // These keys must match the ones read in onCreateView.
        outState.putBoolean("LegalDisclaimerAccepted", legalDisclaimerAccepted)
        outState.putBoolean("LegalDisclaimerAnimated", legalDisclaimerAnimated)
        outState.putBoolean("NewRentaNixAnimated", newRentaNixAnimated)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        applyWindowStyle()
        if (callback == null) {
            // The cast assumes the host is DriversGuideMultiFragmentActivity; any other host
            // throws ClassCastException.
            callback = requireActivity() as DriversGuideMultiFragmentActivity
        }
        val disposable = loginStatusSubscription
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        // Login status is observed on the io scheduler and handled on the main thread. With a null
        // viewModel the field becomes null.
        loginStatusSubscription = viewModel?.observeLoginStatus()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { onLoginStatusChanged(it) }
            ) { onLoginError(it) }
    }

    /**
     * Any error in the login-status stream falls back to the login view.
     */
    private fun onLoginError(throwable: Throwable) {
        Timber.e(throwable)
        showLogin()
    }

    override fun onPause() {
        super.onPause()
        policySubscription?.dispose()
        legalDisclaimerSubscription?.dispose()
    }

    /**
     * Public so that onAnalyticsResult can reach the displayed instance. It disables the analytics
     * prompt before re-running the checks.
     */
    fun resumeAfterManualUpdate() {
        mPreferencesManager.disableAnalyticsPrompt()
        checkNextScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // Injection has to come first, because every @Inject field below is lateinit and would
        // throw if read earlier.
        DriversGuideApplication.appComponent(requireContext()).inject(this)
        mIdlingResourceCounter.close()
        // The minimum version the configuration asks for: an older app asks for its update.
        minVersionSubscription = MinVersionPrompt.observe(this)
        // Read synchronously here, and the same list feeds both the migration and the bitmap
        // preload.
        val cachedManuals = mManualStore.manuals.blockingGet() as List<Manual>

        //Cosy Migration Step
        val prefs = context.getSharedPreferences(
            "COSY MIGRATION PREFS", Context.MODE_PRIVATE
        )
        // Migration runs only while the flag reads false. The default is false, so a fresh install
        // runs it.
        if (!prefs.getBoolean("COSY MIGRATION COMPLETE", false)) {
            CosyMigrationManager.INSTANCE.runMigration(
                context.applicationContext, cachedManuals, mMetadataDownloader, mManualStore, mAccountManager
            )
        }

        // Manual images are preloaded at the browse-list size taken from integer resources.
        val imageWidth = context.resources.getInteger(R.integer.browse_manual_image_width)
        val imageHeight = context.resources.getInteger(R.integer.browse_manual_image_height)
        ManualBitmapCache.instance.preloadManuals(cachedManuals, context, imageWidth, imageHeight)
        if (FeatureToggles.companion.isAccountFeatureEnabled) {
            policyManager.requestConsent()
        }
        // Registering here, before the fragment starts, is what lets showAnalyticsPrompt and
        // launchContentUpdate launch later.
        registerAnalyticsLauncher()
        registerContentUpdateLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Every child view is inflated with attachToRoot false, so showState can add and remove
        // them from the frame freely.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false)
        mLegalDisclaimerBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_legal_disclaimer, container, false)
        mRentaNixBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_new_owners_manual, container, false)
        loadingBinding = LoadingBinding.inflate(inflater, container, false)
        overlayBinding = OverlayBinding.inflate(inflater, container, false)
        loginBinding = DataBindingUtil.inflate(inflater, R.layout.view_login, container, false)
        val context = requireContext()
        bindings.add(mLegalDisclaimerBinding)
        bindings.add(mRentaNixBinding)
        overlayBinding?.overlayText?.also {
            var description = getFormattedWithBrandNames(
                context, R.string.splashscreen_overlay_description
            )
            // Every period is removed, not just a trailing one; "A. B." becomes "A B".
            description = description.replace(".", "")
            it.text = description
        }
        overlayBinding?.overlayTitle?.also {
            if (context.assets != null) {
                val description = getString(R.string.all_brands)
                it.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        // Restored values override the companion flags, and a missing key reads as false.
        if (savedInstanceState != null) {
            legalDisclaimerAccepted = savedInstanceState.getBoolean("LegalDisclaimerAccepted", false)
            legalDisclaimerAnimated = savedInstanceState.getBoolean("LegalDisclaimerAnimated", false)
            newRentaNixAnimated = savedInstanceState.getBoolean("NewRentaNixAnimated", false)
        }
        viewModel = FrameViewModel(requireContext())
        mBinding.viewModel = viewModel
        if (AppEnvironment.companion.isChina) {
            val rejectButton = mLegalDisclaimerBinding.declineButton
            rejectButton.visibility = View.VISIBLE
            // The decline button appears only for the China environment, and it finishes the whole
            // activity.
            rejectButton.setOnClickListener { view -> onChinaRejectClicked(view) }
        }
        return mBinding.root
    }

    private fun onChinaRejectClicked(view: View) {
        requireActivity().finish()
    }

    /**
     * Used only as a signal from handleLoginIntent to onStart that the intent is not a sign-in
     * redirect.
     */
    private class LoginRedirectException(message: String) : Exception(message)

    /**
     * These flags are static, so every SplashFragment in the process shares them.
     */
    companion object {
        private var newRentaNixAnimated = false
        private var legalDisclaimerAccepted = false
        private var legalDisclaimerAnimated = false

        fun newInstance(callback: FragmentNavigator): SplashFragment {
            val fragment = SplashFragment()
            fragment.callback = callback
            return fragment
        }
    }
}

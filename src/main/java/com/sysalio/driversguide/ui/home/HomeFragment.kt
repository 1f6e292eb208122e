/*
 * Hosts the home screen: it inflates a data-bound layout, builds three view models from injected
 * stores and managers, and keeps them in step with the manual store through RxJava streams that
 * fetch on the io scheduler and deliver on the main thread. Injection happens in onCreate, and the
 * view and view models are created in onCreateView. onViewCreated, onStart and onResume then rely
 * on those lateinit fields, so that order must hold. The active manual drives the header logo, the
 * search button state, the table of contents links, downloads and vin checks, while the manual
 * count toggles an empty state. When the configuration helper enables it, consent results arrive
 * through a single held subscription that is disposed in onDestroy.
 */
package com.sysalio.driversguide.ui.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.account.AccountViewModel
import app.account.ConsentManager
import app.binding.EmptyStateBinding
import app.binding.FragmentHomeBinding
import app.guide.BaseFragment
import app.guide.Brand
import app.guide.FragmentNavigator
import app.manual.nav.BrandIcons
import app.repository.ManualStore
import app.support.ActivityUtils
import app.support.GcdmConfig
import app.support.VinSecurityManager
import animation.AutoUpdateManager
import animation.CosyMigrationManager
import app.ui.home.BookmarkAdapter as SearchFabViewModel
import viewmodel.HomeViewModel
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.garage.GarageFragment
import com.sysalio.driversguide.ui.newownersmanual.NewRentaNixFragment
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.Brand as VehicleBrand
import io.github.inflationx.calligraphy3.CalligraphyUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import results.ResultsViewModel
import onboarding.OnboardingLauncher
import download.ManualDownloadHelper
import pending.PendingAction
import app.privacy.PolicyRecord
import logging.Logger
import app.api.PolicyData

/**
 * Overrides BaseFragment's onBackPressed so the bound search state gets the back press before the
 * base class does.
 */
class HomeFragment : BaseFragment() {
    
    /**
     * Every injected field below is assigned by the inject call in onCreate; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mManualStore: ManualStore
    
    @Inject
    lateinit var mAccountManager: AccountViewModel
    
    @Inject
    lateinit var privacyManager: ConsentManager
    
    @Inject
    lateinit var vinSecurityManager: VinSecurityManager
    
    @Inject
    lateinit var manualUpdateManager: AutoUpdateManager
    
    // Data binding for the home layout
    private lateinit var mBinding: FragmentHomeBinding
    
    // ViewModels
    private lateinit var mHomeViewModel: HomeViewModel
    /**
     * Holds a SearchFabViewModel, the alias under which BookmarkAdapter is imported; it is built
     * in initFabViewModel and used by the search, picture search, count and back-press paths.
     */
    private lateinit var mFabViewModel: SearchFabViewModel
    private lateinit var mTableOfContentsViewModel: ResultsViewModel
    
    // Empty state binding
    private lateinit var mEmptyStateBinding: EmptyStateBinding
    
    // State tracking
    private var redirectShown = false
    /**
     * Set by newInstance or by onAttach. onAttach runs after construction, so once the fragment is
     * attached, the host activity's value replaces whatever newInstance stored.
     */
    private var navigator: FragmentNavigator? = null
    /**
     * This holds the current policy subscription. It is replaced in observePrivacyPolicy and has
     * dispose() called on it in onDestroy.
     */
    private var disposable: Disposable? = null
    
    /**
     * Shows the empty state and hides the manual content, or the reverse.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        // visible refers to the empty state, so the content views get the opposite: GONE when
        // visible is true, VISIBLE otherwise.
        val vis = if (visible) View.GONE else View.VISIBLE
        mBinding.manualContent?.visibility = vis
        mBinding.manualDetails?.visibility = vis
        mBinding.manualSection?.root?.visibility = vis
        mBinding.iconImage.visibility = vis
        // Keep content at the top when there are no manuals
        val typedValue = TypedValue()
        // The dimension is read as a float fraction for the guideline. For example, while the
        // empty state shows, the base value is replaced by 0.03, placing the header at 3% of the
        // layout height.
        resources.getValue(R.dimen.guideline_top_percent, typedValue, true)
        val basePercent = typedValue.float
        mBinding.headerGuideline?.setGuidelinePercent(if (visible) 0.03f else basePercent)
        // Clear the container, then add the empty state if shown
        mBinding.emptyStateContainer.removeAllViews()
        if (visible) {
            mBinding.emptyStateContainer.addView(mEmptyStateBinding.root)
        }
    }
    
    /**
     * Apply manual and update logo.
     */
    private fun applyManual(manual: Manual) {
        // The manual is stored on the view model before the logo is resized; updateHeaderLogo
        // returns early for a manual without a brand and leaves the previous size.
        mHomeViewModel.setActiveManual(manual)
        updateHeaderLogo(manual)
    }
    
    /**
     * Apply window theme and system UI colors.
     */
    private fun applyWindowTheme() {
        val ctx = requireContext()
        activity?.window?.setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(ctx, R.color.window_background))
        
        val brand = Brand.BRAND
        // Identity comparison (===) against the two brand constants; any other brand takes the
        // else branch without the light status bar flag.
        val isBmwBrand = brand === VehicleBrand.BMW || brand === VehicleBrand.BMWi
        val hostActivity = requireActivity()
        
        // BMW brands on tablets get a separate status bar color
        if (isBmwBrand && ActivityUtils.isTablet(hostActivity)) {
            ActivityUtils.setStatusBarColor(
                hostActivity, 
                ContextCompat.getColor(ctx, R.color.bmw_cell_background_start)
            )
        } else {
            // Outside the tablet case, the status bar is reset, made light for the two brand
            // values, and then colored black, with the color assignment coming after the reset.
            ActivityUtils.resetStatusBar(hostActivity)
            if (isBmwBrand) {
                ActivityUtils.setLightStatusBar(hostActivity.window, true)
            }
            hostActivity.window.statusBarColor = ContextCompat.getColor(ctx, R.color.black)
        }
    }
    
    /**
     * Initialize FAB view model and bind to layout.
     */
    private fun initFabViewModel() {
        // Must run after mBinding exists; the layout's search state is bound to this object, and
        // onBackPressed reads it back through mBinding.searchState.
        mFabViewModel = SearchFabViewModel(requireContext(), mManualStore)
        mBinding.setSearchState(mFabViewModel)
    }
    
    /**
     * Update the FAB state based on the given manual.
     */
    private fun updateFabForManual(manual: Manual?) {
        // Text search is available only when the manual, its index entries and that list's
        // contents are all present; a null manual or an empty list both give false.
        mFabViewModel.setTextSearchAvailable(manual?.indexEntries?.isNotEmpty() == true)
    }
    
    /**
     * Initialize the home view model and bind to layout.
     */
    private fun initHomeViewModel() {
        // Receives the navigator as it stands now; if it is still null here, only a later
        // setNavigator call updates the view model.
        mHomeViewModel = HomeViewModel(requireContext(), Brand.BRAND, navigator, manualUpdateManager)
        mBinding.setSearchViewModel(mHomeViewModel)
    }
    
    /**
     * Initialize table of contents view model and bind to layout.
     */
    private fun initTableOfContents() {
        mTableOfContentsViewModel = ResultsViewModel(requireContext())
        mBinding.setResultsViewModel(mTableOfContentsViewModel)
    }
    
    /**
     * Update the header logo size based on the manual's brand.
     */
    private fun updateHeaderLogo(manual: Manual) {
        val brand = manual.brand ?: return
        // The maximum icon size is treated as dp and converted to pixels. For example, 48 dp at
        // density 2.0 gives 96 px, which is set as both width and height so the logo stays square.
        val maxSizePx = BrandIcons.INSTANCE.maxIconSize(brand, ActivityUtils.isTablet(requireContext())).toFloat()
        val sizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 
            maxSizePx, 
            resources.displayMetrics
        ).toInt()
        val logoImage = mBinding.iconImage
        logoImage.layoutParams.width = sizePx
        logoImage.layoutParams.height = sizePx
        // Changing the layoutParams fields in place does not relayout the view by itself, so
        // requestLayout is needed.
        logoImage.requestLayout()
    }
    
    /**
     * Observe privacy policy consent changes.
     */
    private fun observePrivacyPolicy() {
        // Consents are read once before subscribing, so every later policy result is compared
        // against this snapshot.
        val consents = privacyManager.getConsents()
        // Disposing the previous subscription keeps at most one listener on the result subject
        // when this runs more than once.
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = privacyManager.getResultSubject()
            .subscribe(
                { policyData -> onPolicyData(consents, policyData) },
                { error -> Logger.debug(error) }
            )
        // The request follows the subscription so the subscriber is in place when a result is
        // published.
        privacyManager.requestConsent()
    }
    
    /**
     * Handle privacy policy data.
     */
    private fun onPolicyData(consents: List<*>, policyData: PolicyData) {
        // Results without a value are ignored. With a value, onPolicyAccepted runs only when
        // needsConsent reports that no further consent is needed for that record.
        if (policyData.hasValue()) {
            val record = policyData.value as PolicyRecord
            if (!ConsentManager.companion.needsConsent(consents, record)) {
                mHomeViewModel.onPolicyAccepted()
            }
        }
    }
    
    /**
     * Disable outline clipping on the views tagged in the floating scroll view.
     */
    private fun disableOutlineClipping() {
        val scrollView = mBinding.fabScrimLayout
        // Each label view is stored as a tag under the fab_label id on the three items; the casts
        // require each tag to be a non-null View, so this must run after the layout's items are
        // set up.
        val background = scrollView.primaryItem.getTag(com.github.clans.fab.R.id.fab_label) as View
        val contentView = scrollView.secondaryItem.getTag(com.github.clans.fab.R.id.fab_label) as View
        val overlay = scrollView.tertiaryItem.getTag(com.github.clans.fab.R.id.fab_label) as View
        background.setClipToOutline(false)
        contentView.setClipToOutline(false)
        overlay.setClipToOutline(false)
    }
    
    /**
     * Subscribe to manual store streams.
     */
    private fun subscribeToStreams() {
        // Subscribe to current manual
        mManualStore.getCurrentManual()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { manual -> if (manual != null) applyManual(manual) },
                { error -> Logger.e(error, "Error fetching active manual") }
            )
        
        // Subscribe to picture search availability
        mManualStore.hasStartingPictureSearchEntry()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { available -> mFabViewModel.setPictureSearchAvailable(available) },
                { error -> Logger.e(error, "Error checking picture search availability") }
            )
        
        // Subscribe to manual links
        mManualStore.getManualLinks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { links -> applyManualLinks(links) },
                { error -> Logger.e(error, "Error loading manual links") }
            )
    }
    
    /**
     * Apply manual links to the table of contents.
     */
    private fun applyManualLinks(links: List<*>) {
        mTableOfContentsViewModel.setManualLinks(links)
    }
    
    /**
     * Handle active manual changes.
     */
    private fun onActiveManualChanged(manual: Manual?) {
        // Compares with the view model's active manual using equals, so reloading the same manual
        // does nothing. A change, including one to or from null, resubscribes the three store
        // streams.
        if (manual != mHomeViewModel.getActiveManual()) {
            subscribeToStreams()
            if (manual != null) {
                val ctx = requireContext()
                // A download starts only when none is in progress. The vin check is tied to the
                // activity's lifecycle scope and is skipped both when no activity is attached and
                // when a download is already running.
                if (!ManualDownloadHelper.isDownloading(ctx)) {
                    ManualDownloadHelper.download(ctx, manual, true)
                    activity?.let {
                        vinSecurityManager.checkVin(
                            manual.vin,
                            it.lifecycleScope
                        )
                    }
                }
            }
        }
    }
    
    /**
     * Reapply the active manual, refreshing the header logo.
     */
    private fun loadBrandLogo() {
        // Fetches the current manual from the store again instead of using the view model's copy;
        // null results are ignored.
        mManualStore.getCurrentManual()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { manual -> if (manual != null) applyManual(manual) },
                { error -> Logger.e(error, "Error fetching active manual") }
            )
    }
    
    /**
     * Load the header image into the given view.
     */
    private fun loadImage(imageView: ImageView) {
        // getImage may return null, in which case nothing is loaded and the view keeps its current
        // image.
        mHomeViewModel.getImage()?.into(imageView)
    }
    
    /**
     * Reload the header images when the given VIN belongs to the active manual.
     */
    private fun handleBrandLogo(vin: String?) {
        // Acts only for a non-null vin that matches the active manual's vin; for example, progress
        // for a different vin leaves the header alone.
        if (vin != null && mHomeViewModel.getActiveManual() != null) {
            val imageView = mBinding.iconImage
            val bg = mBinding.headerImage
            val manual = mHomeViewModel.getActiveManual()
            if (vin == manual?.vin) {
                // Both loads are posted to each view's message queue and run later on the main
                // thread, not inside the observer callback.
                bg.post { loadImage(bg) }
                imageView.post { loadBrandLogo() }
            }
        }
    }
    
    /**
     * Update empty state visibility.
     */
    private fun updateEmptyState(manualCount: Int) {
        // Zero and negative counts both count as empty: a count of 0 shows the empty state and
        // hides the FAB, and 1 does the reverse.
        val isEmpty = manualCount <= 0
        setEmptyStateVisible(isEmpty)
        mFabViewModel.setVisible(!isEmpty)
    }
    
    /**
     * Set the fragment navigator.
     */
    fun setNavigator(navigator: FragmentNavigator?) {
        // Requires onCreateView to have run, because mHomeViewModel is lateinit and is created
        // there.
        this.navigator = navigator
        mHomeViewModel.setNavigator(navigator)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Ends the consent subscription held in the disposable field.
        if (disposable != null) {
            disposable!!.dispose()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // onResume subscribes to getCurrentManual twice: the first result drives
        // onActiveManualChanged, and the second updates the FAB's text search flag.
        mManualStore.getCurrentManual()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { manual -> onActiveManualChanged(manual) },
                { error -> Logger.e(error, "Error fetching active manual") }
            )
        
        mFabViewModel.resume()
        mHomeViewModel.resume()
        
        mManualStore.getCurrentManual()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { manual -> updateFabForManual(manual) },
                { error -> Logger.debug(error) }
            )
        
        // Each resume also refreshes the empty state and FAB visibility from the current manual
        // count.
        mManualStore.getManualCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { count -> updateEmptyState(count) }
            )
    }
    
    override fun onStart() {
        super.onStart()
        applyWindowTheme()
        
        // The account is refreshed on every start, but only when the configuration helper enables
        // it and the user is signed in.
        if (GcdmConfig.helper.shouldUseGcdm() && ActivityUtils.isSignedIn(requireContext())) {
            mAccountManager.refreshAccount()
        }
    }
    
    override fun onBackPressed() {
        // BaseFragment handles the press only when the search state does not return true,
        // including when searchState is null.
        if (mBinding.searchState?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }
    
    /** A fragment the system creates again gets its host activity as its navigator. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement FragmentNavigator.
        navigator = context as FragmentNavigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because observePrivacyPolicy and fetchVehicles below read
        // injected fields.
        DriversGuideApplication.component(requireContext()).inject(this)

        if (GcdmConfig.helper.shouldUseGcdm()) {
            observePrivacyPolicy()
            // Launched in the fragment's lifecycleScope, so the coroutine is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                mAccountManager.fetchVehicles(false)
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(
            inflater, 
            R.layout.fragment_home, 
            container, 
            false
        )
        
        val ctx = requireContext()
        
        // Custom layout handling for MINI
        if (Brand.BRAND === VehicleBrand.MINI) {
            val portraitConstraints = ConstraintSet()
            // Constraints cloned from a separate layout resource are applied to the inflated root,
            // which moves the bound views without replacing them.
            portraitConstraints.clone(ctx, R.layout.fragment_home_mini)
            portraitConstraints.applyTo(mBinding.homeLayout)
            val vehicleName = mBinding.titleText
            vehicleName.setTextColor(ContextCompat.getColor(ctx, R.color.mini_text_grey))
            CalligraphyUtils.applyFontToTextView(ctx, vehicleName, getString(R.string.corporate_bold))
            if (ActivityUtils.isTablet(ctx)) {
                val tabletConstraints = ConstraintSet()
                tabletConstraints.clone(ctx, R.layout.fragment_home_tablet)
                // tabletLayout is nullable in the binding, so this assumes the tablet variant of
                // the layout includes it whenever isTablet is true.
                tabletConstraints.applyTo(mBinding.tabletLayout!!)
            }
        }
        
        // View was already created above via DataBindingUtil.inflate()
        initHomeViewModel()
        // These run before the observer below, because handleBrandLogo reads mHomeViewModel and
        // mBinding.
        initFabViewModel()
        initTableOfContents()
        
        // Observing with viewLifecycleOwner stops the observer when the view is destroyed; each
        // emitted value is treated as a vin string.
        CosyMigrationManager.INSTANCE.progress.observe(viewLifecycleOwner) { vin -> handleBrandLogo(vin as String?) }
        // Inflated without attaching; setEmptyStateVisible adds it to the container only when
        // there are no manuals.
        mEmptyStateBinding = EmptyStateBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disableOutlineClipping()
        val action = PendingAction.getInstance()
        val pending = action.isPending()
        
        // A pending vin is checked synchronously with blockingGet. If the store lacks it,
        // NewRentaNixFragment is shown and the method returns, which leaves the action pending and
        // skips onboarding and the redirect.
        if (pending) {
            val pendingVin = action.vin()!!
            val exists = mManualStore.containsManual(pendingVin).blockingGet()
            
            if (exists != true) {
                navigator?.showFragment(NewRentaNixFragment.create(null))
                return
            }
            
            // The manual is selected before the action is cleared, and the vin check runs only
            // while an activity is attached.
            mManualStore.selectManual(requireContext(), pendingVin)
            action.clear()
            
            val vin = pendingVin
            activity?.let {
                vinSecurityManager.checkVin(vin, it.lifecycleScope)
            }
        }
        
        // Show onboarding if needed
        if (OnboardingLauncher.shouldShow()) {
            // Posted to the main looper so onboarding opens after the current view setup finishes.
            Handler(Looper.getMainLooper()).post {
                OnboardingLauncher.show(requireContext(), mManualStore)
            }
        }
        
        // redirectShown makes the garage redirect a single check per fragment instance. It is set
        // even when manuals exist, so later view creations skip the check.
        if (!pending && !redirectShown) {
            if (!mManualStore.hasManuals()) {
                navigator?.let {
                    it.showFragment(GarageFragment.newInstance(it))
                }
            }
            redirectShown = true
        }
    }
    
    companion object {
        /**
         * Create a new instance of HomeFragment.
         */
        fun newInstance(navigator: FragmentNavigator?): HomeFragment {
            val fragment = HomeFragment()
            // Assigns the private field directly; onAttach later replaces it with the host
            // activity.
            fragment.navigator = navigator
            return fragment
        }
    }
}

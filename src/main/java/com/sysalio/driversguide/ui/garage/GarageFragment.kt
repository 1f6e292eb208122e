/*
 * Shows the garage screen: a list of manual cards, an empty-state view, and toolbar and status-bar
 * styling that switches with edit mode. createContentView builds a GarageViewModel and hands it
 * callbacks for delete confirmation, vehicle refresh and manual download. It then fills the VIN
 * list from the account or from stored manuals, merged with brand VINs and fetched vehicles. A
 * list-change callback keeps the empty-state view in step, and the view model's event stream
 * selects a manual and navigates back. onCreate must run first, since it injects the stores,
 * creates the download handler and registers the launcher that downloadManualForVin passes on.
 */
package com.sysalio.driversguide.ui.garage

import app.account.AccountViewModel
import app.account.ConsentManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.binding.EmptyStateBinding
import binding.GarageBinding
import app.brand.BrandStringsKt.getBrandTitleResIdsDefault
import app.manual.card.ManualCardViewModel
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.home.HomeActivity
import com.sysalio.driversguidecore.model.data.Brand
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException
import app.consent.CustomerRepository
import download.DownloadManager
import garage.DeleteConfirmDialog
import garage.GarageViewModel
import app.guide.Brand as AppBrand
import app.guide.BaseFragment2
import app.guide.FragmentNavigator
import app.guide.VehicleCatalog as VehicleItem
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import animation.AutoUpdateManager
import animation.CosyMigrationManager
import animation.ManualDownloadHandler
import pending.PendingAction
import app.privacy.PolicyRecord
import app.api.PolicyData
import app.repository.BookmarkRepository
import app.repository.ManualStore as ManualRepository
import app.vehicle.VehicleStore
import app.support.ActivityUtils
import app.support.BrandStrings
import app.support.FeatureToggles
import app.support.ManualUtils
import timber.log.Timber
import app.ui.home.SearchToolbar
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * The results of the subscribe calls in createContentView are not kept, and this annotation
 * silences the lint check about ignored results.
 */
@SuppressLint("CheckResult")
class GarageFragment : BaseFragment2() {

	companion object {

		/**
		 * The navigator set here is replaced in onAttach by the host activity, so the host must
		 * implement FragmentNavigator or the cast there throws.
		 */
		fun newInstance(navigator: FragmentNavigator): GarageFragment {
			return GarageFragment().apply { this.navigator = navigator }
		}
	}

	@Inject
	lateinit var mManualStore: ManualRepository

	@Inject
	lateinit var mCustomerStore: CustomerRepository

	@Inject
	lateinit var mBookmarkStore: BookmarkRepository

	@Inject
	lateinit var vehicleStore: VehicleStore

	@Inject
	lateinit var settingsStore: DownloadManager

	@Inject
	lateinit var accountManager: AccountViewModel

	@Inject
	lateinit var manualUpdateManager: AutoUpdateManager

	@Inject
	@JvmField
	var filterByRegion: Boolean = false

	@Inject
	lateinit var privacyManager: ConsentManager

	private lateinit var mBinding: GarageBinding
	private lateinit var downloadProgressResultLauncher: ActivityResultLauncher<Intent>

	/**
	 * Created in createContentView, so every use goes through a null check and does nothing before
	 * the view exists.
	 */
	private var garageViewModel: GarageViewModel? = null
	/**
	 * Keeps the last shown error dialog so that a new metadata error dismisses it before showing
	 * another.
	 */
	private var metadataErrorDialog: DialogFragment? = null

	private lateinit var executor: Executor

	private var navigator: FragmentNavigator? = null
	override val isRootDestination = true

	private var emptyStateBinding: EmptyStateBinding? = null

	/**
	 * At most one policy subscription is live: subscribeToPolicyUpdates disposes the old one
	 * before replacing it, and onPause disposes it.
	 */
	private var policySubscription: Disposable? = null
	private lateinit var manualSetupManager: ManualDownloadHandler

	/**
	 * Builds the VIN list in order: account VINs when the customer has a vehicle list and the
	 * account feature is on, otherwise the VINs of all stored manuals; then stored brand VINs;
	 * then the given vehicles' VINs, skipping duplicates. Example: account [A], stored brand VIN
	 * B, vehicles [A, C] give [A, B, C]. The blockingGet calls wait on the calling thread.
	 */
	private fun refreshVehicles(vehicles: List<VehicleItem.Entry>) {
		val customer = mCustomerStore.getCustomer()
		val vehicleList = customer?.getVehiclesList()

		@Suppress("UNCHECKED_CAST")
		val vinList = if (vehicleList != null && FeatureToggles.companion.isAccountFeatureEnabled()) {
			(ManualUtils.companion.getVinsOfVehicles(vehicleList.getVehicles(), filterByRegion) as List<String>).toMutableList()
		} else {
			(mManualStore.getManuals().blockingGet() as List<Manual>).map { it.getVin() }.toMutableList()
		}

		(getBrandTitleResIdsDefault(null, null, 3, null) as List<Int>).forEach { id ->
			val vin = requireContext().getString(id)
			// A brand VIN is added only when a manual for it is stored and it is not already
			// listed.
			if ((mManualStore.containsManual(vin)
							.blockingGet() as Boolean) && !vinList.contains(vin)) {
				vinList.add(vin)
			}
		}

		// append the VINs of the given vehicles that are not listed yet
		vinList.addAll(vehicles.map { it.getVin() }.filter { !vinList.contains(it) })

		// The vehicles are handed over before the VIN list, which the view model then uses to
		// update its cards.
		garageViewModel?.setVehicles(vehicles)
		garageViewModel?.updateVehicleList(vinList)
	}

	/**
	 * Consents are read once, before subscribing, so each emitted policy is compared against the
	 * consents held at that moment. The subscription is in place before requestConsent, so a
	 * result emitted in response reaches it.
	 */
	private fun subscribeToPolicyUpdates() {
		val currentConsents = privacyManager.getConsents()
		policySubscription?.dispose()
		policySubscription = privacyManager.getResultSubject()
				.subscribe({ data ->
					if ((data as PolicyData).hasValue() && ConsentManager.companion.needsConsent(currentConsents,
									data.getValue() as PolicyRecord)) {
						garageViewModel?.openPolicyAcceptance()
					}
				}, { error ->
					Timber.d(error)
				})
		privacyManager.requestConsent()
	}

	/**
	 * After a delete-all, an empty garage goes straight back into the add-manual flow.
	 */
	private fun hideSelectionMode() {
		if (garageViewModel?.isEmptyState() == true) {
			garageViewModel?.onRentaNixClick()
		}
	}

	private fun dismissMetadataDialog() {
		metadataErrorDialog?.dismiss()
	}


	/**
	 * Each kind of list change, whatever its range, only recomputes the empty-state view.
	 */
	private fun observeGarageList() {
		garageViewModel?.getVehicleViewModels()?.addOnListChangedCallback(object :
				ObservableList.OnListChangedCallback<ObservableList<ManualCardViewModel>>() {
			override fun onChanged(sender: ObservableList<ManualCardViewModel>) {
				updateEmptyState()
			}

			override fun onItemRangeChanged(
					sender: ObservableList<ManualCardViewModel>,
					positionStart: Int,
					itemCount: Int
			) {
				updateEmptyState()
			}

			override fun onItemRangeInserted(
					sender: ObservableList<ManualCardViewModel>,
					positionStart: Int,
					itemCount: Int
			) {
				updateEmptyState()
			}

			override fun onItemRangeMoved(
					sender: ObservableList<ManualCardViewModel>,
					fromPosition: Int,
					toPosition: Int,
					itemCount: Int
			) {
				updateEmptyState()
			}

			override fun onItemRangeRemoved(
					sender: ObservableList<ManualCardViewModel>,
					positionStart: Int,
					itemCount: Int
			) {
				updateEmptyState()
			}
		})
	}

	override fun createToolbar(): SearchToolbar {
		return SearchToolbar(requireContext(), getString(R.string.load_manual_progress))
	}

	override fun setupToolbar(toolbar: Toolbar) {
		super.setupToolbar(toolbar)
		// Without this call the options callbacks do not run, so garage_actions would never be
		// inflated or styled.
		setHasOptionsMenu(true)
	}

	/**
	 * In edit mode, back only leaves edit mode; otherwise it navigates back. With no view model it
	 * does nothing.
	 */
	private fun handleBack() {
		val vm = garageViewModel ?: return
		if (vm.isEditMode()) {
			vm.setEditMode(false)
		} else {
			navigator?.navigateBack()
		}
	}

	/** A fragment the system creates again gets its host activity as its navigator. */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		navigator = context as FragmentNavigator
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val applicationComponent = DriversGuideApplication.getAppComponent(requireContext())
		applicationComponent.inject(this)
		manualSetupManager = ManualDownloadHandler(requireContext(), ActivityUtils.getLanguage(), parentFragmentManager, false)

		if (FeatureToggles.companion.isAccountFeatureEnabled()) {
			subscribeToPolicyUpdates()
		}

		executor = Executors.newSingleThreadExecutor()

		ActivityUtils.resetStatusBar(requireActivity())

		// Activity result launchers have to be registered before the fragment is created, hence
		// here rather than when a download starts.
		downloadProgressResultLauncher =
				registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
					onManualSetupResult(result)
				}
	}

	/**
	 * Only RESULT_OK results carrying a VIN extra act; the first card with that VIN is refreshed,
	 * and any other result is ignored.
	 */
	private fun onManualSetupResult(result: ActivityResult) {
		if (result.resultCode == Activity.RESULT_OK) {
			result.data?.getStringExtra("ManualSetupFragment.result.vin")?.let { vin ->
				((garageViewModel?.getVehicleViewModels() as List<ManualCardViewModel>?)?.firstOrNull { it.vin == vin })?.refresh()
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		manualUpdateManager.clearPendingUpdates()
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A click starts the add-manual flow; the long-click below returns false when there is no
		// view model, so the event is not consumed.
		mBinding.garageAddManual.setOnClickListener {
			garageViewModel?.onRentaNixClick()
		}

		// Any non-null migration progress redraws the whole adapter; null values are skipped.
		CosyMigrationManager.INSTANCE.getProgress().observe(viewLifecycleOwner, {
			if (it == null) {
				return@observe
			}
			garageViewModel?.getAdapterState()?.notifyDataSetChanged()
		})

		// The empty state is set once here and then kept in step by the list callback registered
		// next.
		updateGarageState()
		observeGarageList()

		// Edit-mode changes from the view model restyle the toolbar, menu icon and status bar.
		garageViewModel?.setContentListener { isEditMode ->
			applyActionBarState(isEditMode as Boolean)
		}

		mBinding.garageAddManual.setOnLongClickListener { view ->
			garageViewModel?.onItemLongClick(view) ?: false
		}
	}

	/**
	 * With vehicles present, back closes the activity; otherwise handleBack decides.
	 */
	override fun onBackPressed() {
		if (garageViewModel?.hasVehicles() == true) {
			requireActivity().finish()
		} else {
			handleBack()
		}
	}

	/**
	 * The parent check stops the empty-state root from being added twice, which would throw
	 * because a view can have only one parent. A missing view model counts as not empty, so the
	 * container is cleared.
	 */
	private fun updateEmptyState() {
		val vm = garageViewModel
		if (vm?.getVehicleViewModels()?.isEmpty() == true) {
			emptyStateBinding?.let {
				if (it.getRoot().parent == null) {
					mBinding.emptyStateContainer.addView(it.getRoot())
				}
			}
		} else {
			mBinding.emptyStateContainer.removeAllViews()
		}
	}

	/**
	 * Updates the empty state view and, if needed, starts adding a manual.
	 */
	private fun updateGarageState() {
		updateEmptyState()

		// A pending action wins; otherwise the add-manual flow starts only when no manual is
		// stored and the account has no vehicles.
		when {
			PendingAction.getInstance().isPending() -> garageViewModel?.onRentaNixClick()
			!mManualStore.hasManuals() && accountManager.getVehicles().isEmpty() -> garageViewModel?.onRentaNixClick()
		}
	}

	override fun createContentView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_garage, container, false)
		emptyStateBinding = EmptyStateBinding.inflate(inflater, container, false)
		// The refresh callback always reloads from the account's current vehicle list, so the view
		// model can ask for a refresh without knowing the source.
		garageViewModel = GarageViewModel(
				requireContext(),
				mManualStore,
				mBookmarkStore,
				mCustomerStore,
				accountManager,
				::confirmDeleteAll,
				{
					refreshVehicles(accountManager.getVursVehicles() as List<VehicleItem.Entry>)
				},
				::downloadManualForVin
		).also { vm -> garageViewModel = vm
			mBinding.setViewModel(vm)
			// Cached vehicles are shown at once; the coroutine then fetches again and refreshes
			// only when the result differs from what the view model already holds.
			refreshVehicles(accountManager.getVursVehicles() as List<VehicleItem.Entry>)
			lifecycleScope.launch {
				val vehicles = accountManager.fetchVehicles(true)
				if (vehicles != garageViewModel?.getVehicles()) {
					refreshVehicles(vehicles as List<VehicleItem.Entry>)
				}
			}
			// Each manual the view model emits is selected; stream errors are only logged.
			vm.getEventSubject()?.subscribe({ manual ->
				applyManual(manual as Manual)
			}, { error ->
				logManualSelectionError(error as Throwable)
			})
		}
		return mBinding.getRoot()
	}

	private fun logManualSelectionError(throwable: Throwable) {
		Timber.e(throwable, "Failed to update manual selection")
	}

	/**
	 * Metadata errors go to displayMetadataError, and the launcher routes the setup result to
	 * onManualSetupResult.
	 */
	private fun downloadManualForVin(vin: String) {
		manualSetupManager.downloadMetadata(vin, ::displayMetadataError, downloadProgressResultLauncher)
	}

	private fun applyManual(manual: Manual) {

		mManualStore.selectManual(requireContext(), manual.getVin())
		if (!isRootDestination) {
			startActivity(HomeActivity.createIntent(requireContext()))
		}
		navigator?.navigateBack()
	}

	/**
	 * Outside edit mode the up arrow is shown with the theme's default indicator, since null
	 * resets it; in edit mode it is hidden. Only the BMW brands switch the light status bar.
	 */
	private fun applyActionBarState(isEditMode: Boolean) {
		val toolbar = (requireActivity() as AppCompatActivity).supportActionBar
		toolbar?.run {
			if (isEditMode) {
				setDisplayHomeAsUpEnabled(false)
			} else {
				setDisplayHomeAsUpEnabled(true)
				setHomeAsUpIndicator(null)
			}
		}

		when (AppBrand.BRAND) {
			Brand.BMW, Brand.BMWi ->
				ActivityUtils.setLightStatusBar(requireActivity().window,
						!isEditMode)
			else -> {
			}
		}

		val iconResId = if (isEditMode) R.drawable.ic_more_vertical else R.drawable.ic_settings

		setMenuIcon(iconResId)

		if (isEditMode) {
			// The three colour resources are used in order for the toolbar, the status bar and the
			// title text.
			applyStatusBarColors(2131099735, 2131099736, 2131099737)
		} else {
			applyStatusBarColors(2131099913, 2131099914, 2131099942)
		}
	}

	/**
	 * Gives the colour resource setMenuIcon uses to tint the more icon, chosen by edit mode.
	 */
	private fun resolveStatusIcon(): Int {
		return if (garageViewModel?.isEditMode() == true) {
			2131099957
		} else {
			2131099947
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.garage_actions, menu)
		// Styling is applied here because setMenuIcon needs the action_more item, which exists
		// only after inflation.
		applyActionBarState(garageViewModel?.isEditMode() == true)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The more item toggles edit mode, and the home arrow behaves like back.
		if (item.getItemId() == R.id.action_more) {
			garageViewModel?.toggleEditMode()
			return true
		}

		if (item.getItemId() == android.R.id.home) {
			handleBack()
			return true
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onPause() {
		super.onPause()
		policySubscription?.dispose()
	}

	private fun displayMetadataError(error: MetadataException) {
		// The error may arrive after the fragment is detached, when requireContext and
		// childFragmentManager would throw.
		if (isAdded) {
			dismissMetadataDialog()
			val message = BrandStrings.getMetadataErrorMessage(requireContext(), error)
			metadataErrorDialog = MetadataErrorDialog.newInstance(message)
			metadataErrorDialog?.show(childFragmentManager, "download_metadata_error")
		}
	}

	/**
	 * On confirmation the delete runs first, then edit mode ends, then an emptied garage reopens
	 * the add-manual flow.
	 */
	private fun confirmDeleteAll(title: String, message: String, deleteAction: () -> Unit) {
		val deleteAllDialog = DeleteConfirmDialog(title, message) {
			deleteAction.invoke()
			garageViewModel?.setEditMode(false)
			hideSelectionMode()
		}
		deleteAllDialog.show(parentFragmentManager, "delete_all")
	}

	/**
	 * Changes the icon of the more menu item.
	 *
	 * @param icon drawable res id of icon
	 */
	private fun setMenuIcon(@DrawableRes icon: Int) {
		// Does nothing if the drawable cannot be loaded; the swapped icon is tinted again, since
		// the new drawable has no tint.
		val drawable = ContextCompat.getDrawable(requireContext(), icon)
		drawable?.let {
			val moreIcon = toolbar.getMenu()
					.findItem(R.id.action_more)
			moreIcon.setIcon(it)
			// reset color
			tintMenuIcon(resolveStatusIcon())
		}
	}

	/**
	 * Change icon tint color.
	 *
	 * @param color color res id
	 */
	private fun tintMenuIcon(@ColorRes color: Int) {
		val moreIcon = toolbar.getMenu()
				.findItem(R.id.action_more)
		val drawable = moreIcon.getIcon()
		val colorToUse = ContextCompat.getColor(requireContext(), color)

		drawable?.setTint(colorToUse)
	}

	private fun applyStatusBarColors(
			@ColorRes navigationBarColor: Int, @ColorRes statusBarColor: Int,
			@ColorRes textColor: Int
	) {
		// Each resource id is resolved to a colour for the current context before being applied to
		// the toolbar, its title and the window's status bar.
		val navigationBarColorToUse = ContextCompat.getColor(requireContext(), navigationBarColor)
		val statusBarColorToUse = ContextCompat.getColor(requireContext(), statusBarColor)
		val actionBarTextColorToUse = ContextCompat.getColor(requireContext(), textColor)

		toolbarViewModel.setToolbarColor(navigationBarColorToUse)
		toolbarViewModel.setTitleColor(actionBarTextColorToUse)
		requireActivity().window
				.setStatusBarColor(statusBarColorToUse)
	}
}

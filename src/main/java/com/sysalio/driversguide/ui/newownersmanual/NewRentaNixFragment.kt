/*
 * Shows a manual screen driven by a VIN. onCreate injects the store, session and other
 * dependencies. createContentView then builds a VinEntryViewModel and a VinManualViewModel, wiring
 * in the VIN from the arguments, the current language, the store and the host activity as
 * navigator. onViewCreated finally posts auto-size binding onto the VIN text field.
 */
package com.sysalio.driversguide.ui.newownersmanual

import app.account.AccountViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import app.guide.BaseFragment2
import app.guide.FragmentNavigator
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import app.ui.home.SearchToolbar
import app.binding.ActionBinding
import app.session.Session as Counter
import vinentry.VinEntryViewModel
import javax.inject.Inject
import rentanix.ui.VinManualViewModel
import app.repository.ManualStore as ManualRepository
import app.support.ActivityUtils
import app.support.AutoSizeText
import app.consent.CustomerRepository as VehicleViewModel

class NewRentaNixFragment : BaseFragment2() {
    /** Kept in the arguments, so a fragment the system creates again keeps it. */
    private val vin: String? get() = arguments?.getString(ARG_VIN)
    /**
     * False until onCreate runs, and isRootDestination reads it.
     */
    private var ready = false
    private lateinit var binding: ActionBinding

    @Inject lateinit var vehicleViewModel: VehicleViewModel
    @Inject lateinit var manualStore: ManualRepository
    @Inject lateinit var vehicleRepository: AccountViewModel
    @Inject lateinit var counter: Counter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mHeader.vinInput.vinEntry.apply {
            // post defers the binding to a later turn of the UI thread, after the view has been
            // attached.
            post { bindVinEntry(this) }
        }
    }

    /**
     * True only before onCreate has set ready; after that it is always false.
     */
    override val isRootDestination get() = !ready

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_owners_manual, container, false)
        val context = requireContext()
        // The VIN entry and view model share parentFragmentManager for their transactions.
        val vinEntryViewModel = VinEntryViewModel(
            context,
            counter,
            parentFragmentManager
        )

        val language = ActivityUtils.getLanguage()
        val fragmentManager = parentFragmentManager
        // The host activity must implement FragmentNavigator, otherwise this cast throws
        // ClassCastException.
        val navigatorActivity = requireActivity() as FragmentNavigator

        binding.viewModel = VinManualViewModel(
            context,
            fragmentManager,
            vinEntryViewModel,
            vin,
            manualStore,
            language,
            false,
            navigatorActivity
        )

        return binding.root
    }

    override fun createToolbar(): SearchToolbar = SearchToolbar(requireContext(), getString(R.string.menu_legacy))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriversGuideApplication.get(requireContext()).inject(this)

        ready = true
    }

    /**
     * Does nothing for a null field; both branches end as Unit.
     */
    private fun bindVinEntry(text: EditText?) = text?.apply { AutoSizeText.bindAutoSize(this) } ?: Unit

    companion object {
        private const val ARG_VIN = "vin"

        /**
         * Example: create(null) stores null under "vin", so the vin getter later returns null.
         */
        fun create(vin: String?) = NewRentaNixFragment().apply { arguments = Bundle().apply { putString(ARG_VIN, vin) } }
    }
}

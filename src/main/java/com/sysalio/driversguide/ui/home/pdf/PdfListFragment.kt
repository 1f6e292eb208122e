/*
 * Shows the list of downloaded manuals and lets the user switch the list into an edit mode from
 * the toolbar or the back key. createContentView binds a BookmarkAdapter and a PdfListViewModel to
 * the layout and subscribes to two streams: whether search by illustration is available, and PDF
 * metadata events, each of which opens an error dialog. Edit mode is always written through
 * setEditMode and then read back once from the view model, so the menu, up icon and colors follow
 * the state the view model reports. Subscriptions live in one composite that is cleared when the
 * view is destroyed.
 */
package com.sysalio.driversguide.ui.home.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import binding.PdfListBinding
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguidecore.model.data.Brand as BrandType
import com.sysalio.driversguidecore.model.data.PdfMetadata
import app.brand.UserFacingError as ErrorType
import app.guide.BaseFragment2
import app.guide.Brand
import rx.disposable.CompositeDisposable
import javax.inject.Inject
import app.repository.ManualStore as ManualRepository
import app.support.ActivityUtils
import timber.log.Timber
import app.ui.home.BookmarkAdapter
import app.ui.home.ErrorDialogFragment
import app.ui.home.FabUtils
import app.ui.home.SearchToolbar
import viewmodel.PdfListViewModel

class PdfListFragment : BaseFragment2() {

    @Inject
    lateinit var mManualStore: ManualRepository
    private lateinit var binding: PdfListBinding
    /**
     * Holds the search and FAB adapter shown as searchViewModel in the layout. It stays null until
     * the view is created, so every use goes through a safe call.
     */
    private var listViewModel: BookmarkAdapter? = null
    private val disposables = CompositeDisposable()
    /**
     * Built on first access with the fragment's context at that moment. The first access is the
     * binding assignment in createContentView, while the fragment is attached.
     */
    private val viewModel by lazy { PdfListViewModel(context) }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pdf_list, parent, false)
        val context = requireContext()
        listViewModel = BookmarkAdapter(context, mManualStore)

        // Each emission shows or hides illustration search on the adapter. The value is cast to
        // Boolean, so a non-Boolean emission throws inside the callback.
        disposables.add(
            mManualStore.hasStartingPictureSearchEntry()
                .subscribe(
                    { available -> onSearchIllustrationChanged(available as Boolean) },
                    { e -> logSearchError(e as Throwable) }
                )
        )

        // Runs after the availability subscription is set up and before the adapter is bound to
        // the layout.
        listViewModel?.initialize()

        binding.searchViewModel = listViewModel
        binding.listViewModel = viewModel
        FabUtils.applyStyle(binding.searchFab)

        // Every metadata emission opens the download error dialog. The metadata value itself is
        // not read.
        disposables.add(
            viewModel.pdfMetadata()
                .subscribe(
                    { metadata ->
                        showPdfDownloadError(metadata)
                    },
                    { e ->
                        logMetadataError(e)
                    }
                )
        )

        return binding.root
    }

    private fun onSearchIllustrationChanged(available: Boolean) {
        listViewModel?.setIllustrationSearchAvailable(available)
    }

    private fun logSearchError(e: Throwable) {
        Timber.e(e, "Error setting search by illustration availability")
    }

    override fun createToolbar(): SearchToolbar {
        val context = requireContext()
        val placeholder = getString(R.string.action_content_search_placeholder_content)
        return SearchToolbar(context, placeholder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency injection runs here so that mManualStore is set before the content view is
        // built.
        DriversGuideApplication.getComponent(requireContext()).inject(this)
        // The edit and done items of the options menu.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list controller belongs to the fragment's lifetime, not the view's, so it is
        // released here and not in onDestroyView.
        viewModel.listController.release()
    }

    // Delegates to the back navigation handling
    fun refresh() {
        onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_pdf_list, menu)
    }

    private fun showPdfDownloadError(metadata: PdfMetadata) {
        showErrorDialog(R.string.pdf_enqueue_error, ErrorType.PdfListPdfDownload)
    }

    private fun logMetadataError(e: Throwable) {
        Timber.e(e)
    }

    private fun exitEditMode() {
        viewModel.clearEditMode()
        setEditMode(false)
    }

    private fun enterEditMode() {
        setEditMode(true)
    }

    /**
     * first(false) takes one current value of the edit mode, or false if the stream ends without
     * one. In edit mode back only leaves edit mode. Otherwise it finishes the activity.
     */
    private fun handleBackNavigation() {
        val editModeStateStalled = viewModel.editModeState()
            .first(false)

        disposables.add(
            editModeStateStalled
                .subscribe(
                    { inEditMode -> onEditModeResult(inEditMode) },
                    { e -> onEditModeError(e) }
                )
        )
    }

    private fun onEditModeResult(inEditMode: Boolean) {
        if (inEditMode) {
            setEditMode(false)
        } else {
            requireActivity().finish()
        }
    }

    /**
     * On error the screen is treated as not in edit mode and the activity is closed anyway, so
     * back always has an effect.
     */
    private fun onEditModeError(e: Throwable) {
        Timber.e(e)
        setEditMode(false)
        requireActivity().finish()
    }

    /**
     * The toolbar is updated from the value read back after the write, not from the enable
     * argument.
     */
    private fun setEditMode(enable: Boolean) {
        viewModel.setEditMode(enable)

        val editModeStateStalled = viewModel.editModeState()
            .first(false)

        disposables.add(
            editModeStateStalled
                .subscribe(
                    { inEditMode -> updateEditMode(inEditMode) },
                    { e -> Timber.e(e) }
                )
        )
    }

    private fun applyToolbarColors(contentScrim: Int, statusBar: Int, statusBarScrim: Int) {
        // Does nothing when the fragment is detached and has no context.
        context?.let { ctx ->
            val contentScrimColor = ContextCompat.getColor(ctx, contentScrim)
            val statusBarColor = ContextCompat.getColor(ctx, statusBar)
            val statusBarScrimColor = ContextCompat.getColor(ctx, statusBarScrim)

            toolbar.setBackgroundColor(contentScrimColor)

            activity?.window?.statusBarColor = statusBarColor
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Step out from edit mode to not-edit mode
            R.id.done -> exitEditMode()
            R.id.edit -> enterEditMode()

            android.R.id.home -> {
                // ensure no searchView set (e.g. case of onBackPress)
                val searchViewModel = binding.searchViewModel
                // Up navigation is ignored while the FAB menu is expanded or before the adapter is
                // bound.
                if (searchViewModel != null && !searchViewModel.isFabMenuExpanded) {
                    handleBackNavigation()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items return true so the event is not passed on.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every subscription, including those made in createView, ends with the view.
        disposables.clear()
    }

    override fun onBackPressed() {
        // ensure no searchView set (e.g. case of onBackPress)
        val searchViewModel = binding.searchViewModel
        // Same guard as the up button: back is ignored while the FAB menu is open.
        if (searchViewModel != null && !searchViewModel.isFabMenuExpanded) {
            handleBackNavigation()
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    private fun showErrorDialog(errorMsg: Int, errorType: ErrorType) {
        ErrorDialogFragment.factory.newInstanceWithMessageId(errorMsg, errorType, false)
            .show(childFragmentManager, "pdf_error")
    }

    private fun updateEditMode(inEditMode: Boolean) {
        // Exactly one of the edit and done items is visible at any time.
        val menuEnterEditItem = toolbar.menu.findItem(R.id.edit)
        val menuExitEditItem = toolbar.menu.findItem(R.id.done)

        menuEnterEditItem.isVisible = !inEditMode
        menuExitEditItem.isVisible = inEditMode

        (activity as AppCompatActivity).supportActionBar?.let {
            // Nullable result: search visibility changes only when availability is exactly true,
            // so a missing adapter skips both branches.
            val isSearchEnabled = listViewModel?.isSearchByIllustrationAvailable()

            if (inEditMode) {
                // The close icon marks that up leaves edit mode. Passing null restores the default
                // up indicator.
                it.setHomeAsUpIndicator(R.drawable.ic_close)
                listViewModel?.collapse()
                if (isSearchEnabled == true) {
                    listViewModel?.setVisible(false)
                }
            } else {
                it.setHomeAsUpIndicator(null)
                if (isSearchEnabled == true) {
                    listViewModel?.setVisible(true)
                }
            }
        }

        // For these two brand values the light status bar is switched off during edit mode, to
        // suit the darker edit colors.
        if (Brand.BRAND == BrandType.BMW || Brand.BRAND == BrandType.BMWi) {
            val window = (activity as AppCompatActivity).window
            ActivityUtils.setLightStatusBar(window, !inEditMode)
        }

        if (inEditMode) {
            // Edit mode uses its own scrim and status bar colors. Leaving edit mode restores the
            // primary theme colors.
            applyToolbarColors(
                R.color.edit_mode_content_scrim,
                R.color.edit_mode_status_bar,
                R.color.edit_mode_status_bar_scrim
            )
        } else {
            applyToolbarColors(R.color.primary, R.color.statusBarColor, R.color.statusBarScrimColor)
        }
    }

    companion object {
        fun create(): PdfListFragment {
            return PdfListFragment()
        }
    }
}

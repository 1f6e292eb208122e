/*
 * Shows the bookmarks of the current manual and lets the user switch into an edit mode from the
 * toolbar. Loads run from createContentView and onResume: the manual store's current manual is
 * mapped to its bookmark list, which goes into the view model bound to the layout. Edit-mode
 * values from the view model are subscribed when the options menu is built, and they switch the
 * menu items, the home indicator, the search FAB and the bar colors. Home and back presses go to
 * the bound adapter first, then either leave edit mode or finish the activity. onCreate must
 * inject before createContentView, because createContentView reads the repositories.
 */
package com.sysalio.driversguide.ui.home.bookmark

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.disposables.Disposable
import timber.log.Timber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.BookmarksBinding
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.Brand as VehicleBrand
import app.guide.BaseFragment2
import app.guide.Brand
import javax.inject.Inject
import app.repository.BookmarkRepository
import app.repository.ManualStore as ManualRepository
import app.support.ActivityUtils
import com.sysalio.driversguidecore.model.data.Bookmark
import viewmodel.BookmarkViewModel
import app.ui.home.BookmarkAdapter
import app.ui.home.FabUtils
import app.ui.home.SearchToolbar

class BookmarkFragment : BaseFragment2() {

    /**
     * Both repositories are set by inject(this) in onCreate; as lateinit fields they throw if read
     * before that.
     */
    @Inject
    lateinit var mManualStore: ManualRepository
    @Inject
    lateinit var mBookmarkStore: BookmarkRepository

    private lateinit var mBinding: BookmarksBinding
    private lateinit var mViewModel: BookmarkViewModel
    private var adapter: BookmarkAdapter? = null
    /**
     * Kept so a newer load can cancel an older one, and so onDestroyView can drop it.
     */
    private var mLoadDisposable: Disposable? = null
    /**
     * Replaced on every onCreateOptionsMenu, so only one edit-mode subscription updates the
     * toolbar at a time.
     */
    private var mEditModeDisposable: Disposable? = null
    /**
     * True only while edit mode is active and entering it hid a visible FAB.
     */
    private var mSearchFabHiddenForEdit = false

    private fun loadBookmarks() {
        // Disposing first stops an older, slower load from overwriting the result of this one.
        mLoadDisposable?.dispose()
        // If the current-manual Maybe or the fallback completes empty, setBookmarks is never
        // called and the previous list stays.
        mLoadDisposable = mManualStore.currentManual
            .flatMap { manual -> bookmarksForManual(manual) }
            .subscribe(
                { setBookmarks(it) },
                { logBookmarkLoadError(it) }
            )
    }

    /**
     * A null manual never reaches the bookmark store; Maybe.empty() is returned instead.
     */
    private fun bookmarksForManual(manual: Manual?): MaybeSource<List<Bookmark>> =
        manual
            ?.let { mBookmarkStore.getFirstBookmarkByTitle(it) as Maybe<List<Bookmark>> }
            ?: Maybe.empty()

    private fun setBookmarks(list: List<Bookmark>) {
        mViewModel.setBookmarks(list)
    }

    private fun logBookmarkLoadError(e: Throwable) {
        Timber.e(e, "Failed to load bookmarks")
    }

    /**
     * Runs on Done: the view model applies its pending edits, then the list is read again from the
     * store.
     */
    private fun reloadBookmarks() {
        mViewModel.applyEdits()
        loadBookmarks()
    }

    private fun handleHomeNavigation() {
        // Only the first edit-mode value is taken. If the stream completes without one, false is
        // the default and the activity finishes.
        mViewModel.editModeChanges()
            .first(false)
            .subscribe(
                { handleEditModeResult(it) },
                { logHomeError(it) }
            )
    }

    /**
     * On error the screen still closes, so home never leaves the user stuck.
     */
    private fun logHomeError(e: Throwable) {
        Timber.e(e, "Error pressing home in bookmarks")
        requireActivity().finish()
    }

    // Leaves edit mode first; only closes the screen when not editing.
    private fun handleEditModeResult(editMode: Boolean) {
        if (editMode) {
            mViewModel.setEditMode(false)
        } else {
            requireActivity().finish()
        }
    }

    private fun setSearchByIllustration(enabled: Boolean) {
        // Before createContentView the adapter is null and the flag is dropped.
        adapter?.setIllustrationSearchAvailable(enabled)
    }

    private fun updateEditMode(editMode: Boolean) {
        updateToolbar(editMode)
    }

    private fun logEditModeError(e: Throwable) {
        Timber.e(e, "Error toggling bookmark edit mode")
    }

    private fun setStatusBarColors(@ColorRes toolbar: Int, @ColorRes statusBar: Int, @ColorRes toolbarTitle: Int) {
        val context = requireContext()
        val toolbarColor = ContextCompat.getColor(context, toolbar)
        val statusBarColor = ContextCompat.getColor(context, statusBar)
        val toolbarTitleColor = ContextCompat.getColor(context, toolbarTitle)

        toolbarViewModel.setToolbarColor(toolbarColor)
        toolbarViewModel.setTitleColor(toolbarTitleColor)
        requireActivity().window.statusBarColor = statusBarColor
    }

    private fun updateToolbar(editMode: Boolean) {
        // Example: with editMode true, Edit is hidden, Done is shown, the cancel icon appears and
        // the edit colors are set. With false, all of this is reversed.
        val toolbar = this.toolbar
        val menuEditItem = toolbar.menu.findItem(R.id.action_edit)
        val menuDoneItem = toolbar.menu.findItem(R.id.action_done)
        menuEditItem.isVisible = !editMode
        menuDoneItem.isVisible = editMode

        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            // Entering edit mode hides the search FAB if it is visible and collapses the adapter,
            // while a FAB that is already hidden stays hidden. Leaving edit mode shows the FAB
            // again only if entering edit mode hid it.
            val oldSelection = adapter?.isSearchFabVisible()
            if (editMode) {
                setHomeAsUpIndicator(R.drawable.ic_cancel)
                adapter?.collapse()
                if (oldSelection == true) {
                    mSearchFabHiddenForEdit = true
                    adapter?.setSearchFabVisible(false)
                }
            } else {
                setHomeAsUpIndicator(null)
                if (mSearchFabHiddenForEdit) {
                    mSearchFabHiddenForEdit = false
                    adapter?.setSearchFabVisible(true)
                }
            }
        }

        // Only for the two BMW brands: the light status bar is used outside edit mode and turned
        // off while editing.
        if (Brand.BRAND == VehicleBrand.BMW || Brand.BRAND == VehicleBrand.BMWi) {
            ActivityUtils.setLightStatusBar(requireActivity().window, !editMode)
        }

        when (editMode) {
            true -> setStatusBarColors(R.color.toolbar_edit, R.color.toolbar_edit_dark, R.color.font_color_on_blue)
            else -> setStatusBarColors(R.color.theme_primary, R.color.toolbar_color, R.color.font_color)
        }
    }

    fun handleBack() {
        onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Edit only asks the view model. The toolbar changes later, when editModeChanges delivers
        // the value to updateEditMode.
        return when {
            itemId == R.id.action_edit -> {
                mViewModel.enterEditMode()
                true
            }
            item.itemId == R.id.action_done -> {
                // Done does not set edit mode here; leaving edit mode is left to the view model's
                // applyEdits or stream.
                reloadBookmarks()
                true
            }
            // If no adapter is bound, the home event is still consumed but nothing happens.
            item.itemId == android.R.id.home -> {
                // The search FAB gets the first chance to consume the navigation.
                val searchAdapter = mBinding.getAdapter()
                if (searchAdapter != null && !searchAdapter.onBackPressed()) {
                    handleHomeNavigation()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading again on every resume makes the list match the store each time the screen
        // returns; any pending load is cancelled by loadBookmarks.
        loadBookmarks()
    }

    override fun onBackPressed() {
        // Uses the same routing as the home menu item: the adapter first, then the edit-mode
        // check.
        val searchAdapter = mBinding.getAdapter()
        if (searchAdapter != null && !searchAdapter.onBackPressed()) {
            handleHomeNavigation()
        }
    }

    val isHomeEnabled: Boolean
        get() = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before the view model and adapter are attached to it below.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmark, container, false)
        val context = requireContext()

        // Both objects use injected repositories, so inject(this) in onCreate must already have run.
        mViewModel = BookmarkViewModel(context, mBookmarkStore)
        adapter = BookmarkAdapter(context, mManualStore)
        // This subscription is not kept in a field, so onDestroyView does not dispose it.
        mManualStore.hasStartingPictureSearchEntry()
            .subscribe(
                { setSearchByIllustration(it) },
                { Timber.e(it, "Error setting search by illustration availability") }
            )

        mBinding.setViewModel(mViewModel)
        // The adapter is initialized before it is bound, so the layout sees it ready.
        adapter?.initialize()
        mBinding.setAdapter(adapter)

        FabUtils.setup(mBinding.searchFab)
        // onResume loads again right after; that second call disposes this one.
        loadBookmarks()

        return mBinding.root
    }

    override fun createToolbar(): SearchToolbar = SearchToolbar(requireContext(), getString(R.string.search_edit_hint))

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriversGuideApplication.component(requireContext()).inject(this)
    }

    override fun onDestroyView() {
        // Both subscriptions call into views or the toolbar, so they are cut before the view is
        // torn down.
        mLoadDisposable?.dispose()
        mEditModeDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflating here creates the action_edit and action_done items that updateToolbar looks
        // up.
        inflater.inflate(R.menu.bookmarks, menu)
        mEditModeDisposable?.dispose()
        // The current edit-mode value is applied to the freshly inflated menu as soon as it is
        // emitted.
        mEditModeDisposable = mViewModel.editModeChanges()
            .subscribe(
                { updateEditMode(it) },
                { logEditModeError(it) }
            )
    }

    companion object {

        /**
         * Returns a new fragment with no arguments; all of its state is built in the lifecycle
         * methods.
         */
        fun create(): BookmarkFragment {
            return BookmarkFragment()
        }
    }
}

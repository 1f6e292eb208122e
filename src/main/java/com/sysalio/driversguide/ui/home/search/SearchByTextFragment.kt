/*
 * Shows a text search screen whose query lives in one BehaviorSubject shared by every part of the
 * fragment. onCreate injects dependencies and seeds that subject from saved state or the activity
 * intent. createContentView builds a SearchViewModel fed by the subject, plus a BookmarkAdapter.
 * The options menu's SearchView pushes each text change back into the subject. onCreate must run
 * before createContentView and onCreateOptionsMenu, because both read the subject it creates.
 */
package com.sysalio.driversguide.ui.home.search

import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import app.guide.BaseFragment2
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import app.ui.home.BookmarkAdapter
import app.ui.home.SearchToolbar
import databinding.SearchByTextBinding
import io.github.inflationx.calligraphy3.CalligraphyUtils
import javax.inject.Inject
import app.repository.ManualStore as ManualRepository
import app.search.SearchViewModel

class SearchByTextFragment : BaseFragment2() {
    private lateinit var binding: SearchByTextBinding
    private lateinit var searchByTextViewModel: SearchViewModel

    /**
     * Created in onCreate; as a BehaviorSubject it replays its latest query to new subscribers,
     * and onSaveInstanceState reads its current value.
     */
    private lateinit var searchQuerySubject: BehaviorSubject<String>

    @Inject
    lateinit var manualStore: ManualRepository

    override fun onBackPressed() {
        // A missing adapter counts as empty, and in that case super.onBackPressed is not called.
        val isAdapterEmpty = binding.adapter?.isEmpty ?: true

        if (!isAdapterEmpty) super.onBackPressed()
    }

    fun shouldShowBackButton() = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_search_by_text, container, false
        )

        val context = requireContext()

        // The view model gets the same subject the SearchView writes to, so typed text reaches it
        // with no further wiring.
        searchByTextViewModel = SearchViewModel(context, searchQuerySubject, manualStore)
        binding.viewModel = searchByTextViewModel
        // Run once before the callback is registered, so the clear button matches the view model's
        // state before any property changes.
        updateClearButtonVisibility()

        searchByTextViewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // data-binding id of the watched property
                if (propertyId == 124) {
                    updateClearButtonVisibility()
                }
            }
        })

        val adapter = BookmarkAdapter(context, manualStore)
        // The adapter starts hidden.
        adapter.setVisible(false)
        binding.adapter = adapter

        // Asks the store asynchronously whether a starting picture search entry exists and passes
        // the answer to the adapter; on error it only logs, so the adapter keeps its previous
        // setting.
        manualStore!!.hasStartingPictureSearchEntry()
            .subscribe({ b: Boolean -> adapter.setPictureSearchAvailable(b) }) { t: Throwable ->
                Timber.e(
                    t, "Failed to find starting picture search entry"
                )
            }

        return binding.root!!
    }

    override fun createToolbar(): SearchToolbar = SearchToolbar(requireContext(), "")

    private fun applySearchFont(searchView: SearchView) {
        searchView.apply {
            // the search view's query text field
            val txtSearch = findViewById<TextView>(2131362391)
            CalligraphyUtils.applyFontToTextView(
                requireContext(), txtSearch, getString(R.string.font_dk_most_trenig)
            )
        }
    }

    /**
     * Example: resultCount 3 gives View.GONE; resultCount 0 makes takeIf return null, so the elvis
     * yields View.VISIBLE.
     */
    private fun updateClearButtonVisibility() =
        updateVisibility(View.GONE.takeIf { searchByTextViewModel.resultCount > 0 } ?: View.VISIBLE)

    /**
     * A null visibility leaves the button untouched; both branches return Unit.
     */
    private fun updateVisibility(visibility: Int?) = visibility?.let {
        binding.clearButton.visibility = it
    } ?: Unit

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate reseed the subject with the last typed text after the fragment is
        // recreated.
        outState.putString(KEY_QUERY, searchQuerySubject.value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriversGuideApplication.get(requireContext()).inject(this)

        val initialQuery = StringBuilder()
            .append(
                when {
                    // Saved state takes precedence over the intent extra, and a missing extra
                    // becomes "", so the subject never starts with null.
                    savedInstanceState != null -> savedInstanceState.getString(KEY_QUERY, "")
                    else -> requireActivity().intent.getStringExtra(KEY_QUERY)
                        ?: ""
                }
            )
            .toString()

        setHasOptionsMenu(true)
        searchQuerySubject = BehaviorSubject.createDefault(initialQuery)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_search, menu)

        val searchMenuItem = menu.findItem(R.id.action_search)
        val itemView = searchMenuItem.actionView
        (itemView as SearchView).also {
            it.queryHint = getString(R.string.menu_search_hint)
            // Passing false restores the text without firing a submit.
            it.setQuery(searchQuerySubject.value, false)
            applySearchFont(it)
            // Expands the search field and focuses it as soon as the menu is built.
            it.isIconified = false
            it.requestFocus()
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit handling to the SearchView's default behavior.
                override fun onQueryTextSubmit(queryText: String) = false

                override fun onQueryTextChange(newText: String): Boolean {
                    // Emits on every keystroke, not only on submit.
                    searchQuerySubject.onNext(newText)
                    return true
                }
            })
        }
    }

    companion object {
        /**
         * Takes no arguments; the initial query comes from the host activity intent's "query"
         * extra.
         */
        fun create() = SearchByTextFragment()

        private const val KEY_QUERY = "query"
    }
}

/*
 * Binds the PDF list screen: a RecyclerView plus one included search-button layout. The setters
 * act at once instead of setting dirty flags. setListViewModel installs the layout manager and
 * adapter immediately, and setSearchViewModel forwards the BookmarkAdapter to the included binding
 * under BR.fabViewModel. Because this class keeps no pending state, invalidation, the pending
 * check and executeBindings all delegate to the included binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;

import binding.PdfListBinding;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

import viewmodel.PdfListViewModel;

/** fragment_pdf_list: the list of the PDF manuals, with its adapter and layout manager. */
public class FragmentPdfListBindingImpl extends PdfListBinding {
    /**
     * Three slots: 0 is the root, 1 is pdf_list and 2 is the included search button.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"view_search_fab"}, new int[]{2}, new int[]{R.layout.view_search_fab});
        sViewsWithIds.put(R.id.pdf_list, 1);
    }

    public FragmentPdfListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentPdfListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange is never triggered. The root in slot 0 is not
        // kept.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (FloatingScrollBinding) bindings[2]);
        setContainedBinding(searchFab);
        setRootTag(root);
    }

    @Override
    public void setSearchViewModel(BookmarkAdapter searchViewModel) {
        mSearchViewModel = searchViewModel;
        // The included binding rebinds itself when its variable is set.
        searchFab.setVariable(BR.fabViewModel, searchViewModel);
    }

    @Override
    public void setListViewModel(PdfListViewModel listViewModel) {
        mListViewModel = listViewModel;
        // A null model throws here. The model supplies a layout manager for this list on each
        // call, because a LayoutManager can be attached to only one RecyclerView.
        pdfList.setLayoutManager(listViewModel.createLayoutManager());
        pdfList.setAdapter(listViewModel.getAdapter());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.fabViewModel) {
            setSearchViewModel((BookmarkAdapter) variable);
        } else if (variableId == BR.pdfAdapter) {
            // The BR.pdfAdapter id carries the PdfListViewModel, not an adapter.
            setListViewModel((PdfListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        searchFab.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return searchFab.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound locally, so this pass only flushes the included binding.
        executeBindingsOn(searchFab);
    }
}

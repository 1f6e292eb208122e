/*
 * Binds the PDF viewer screen: a PDFView and an included search-button layout. The only variable,
 * BR.fabViewModel, is stored and passed straight to the included binding, and the PDFView receives
 * nothing from data binding. With no dirty flags of its own, invalidation, the pending check and
 * execution all defer to the included binding.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;

import binding.PdfViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

/** fragment_pdf_viewer: the document view and the search button. */
public class FragmentPdfViewerBindingImpl extends PdfViewBinding {
    /**
     * Slots: 0 is the root, 1 is pdfView and 2 is the included search button.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"view_search_fab"}, new int[]{2}, new int[]{R.layout.view_search_fab});
        sViewsWithIds.put(R.id.pdfView, 1);
    }

    public FragmentPdfViewerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentPdfViewerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, so onFieldChange is never triggered.
        super(bindingComponent, root, 0, (PDFView) bindings[1], (FloatingScrollBinding) bindings[2]);
        setContainedBinding(searchFab);
        setRootTag(root);
    }

    @Override
    public void setBookmarkAdapter(BookmarkAdapter bookmarkAdapter) {
        mBookmarkAdapter = bookmarkAdapter;
        // Goes through the child's setVariable, which schedules the child's own rebind.
        searchFab.setVariable(BR.fabViewModel, bookmarkAdapter);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every other variable id is reported as not part of this layout.
        if (variableId == BR.fabViewModel) {
            setBookmarkAdapter((BookmarkAdapter) variable);
            return true;
        }
        return false;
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
        // Applies pending changes in the included binding whenever this binding executes.
        executeBindingsOn(searchFab);
    }
}

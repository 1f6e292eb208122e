/*
 * Binding base of the PDF list. It keeps the list, the nested search menu binding and two bindable
 * variables, a BookmarkAdapter under searchViewModel and the PdfListViewModel. Each variable has a
 * getter here and an abstract setter.
 */
package binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;

import viewmodel.PdfListViewModel;

/** The PDF manuals list (fragment_pdf_list): the list and the search button. */
public abstract class PdfListBinding extends ViewDataBinding {
    public final RecyclerView pdfList;
    /**
     * Nested binding of the floating search menu; FabUtils.applyStyle takes it.
     */
    public final FloatingScrollBinding searchFab;

    @Bindable
    protected BookmarkAdapter mSearchViewModel;
    @Bindable
    protected PdfListViewModel mListViewModel;

    protected PdfListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView pdfList,
            FloatingScrollBinding searchFab) {
        super(bindingComponent, root, localFieldCount);
        this.pdfList = pdfList;
        this.searchFab = searchFab;
    }

    public BookmarkAdapter getSearchViewModel() {
        return mSearchViewModel;
    }

    public abstract void setSearchViewModel(BookmarkAdapter searchViewModel);

    public PdfListViewModel getListViewModel() {
        return mListViewModel;
    }

    public abstract void setListViewModel(PdfListViewModel listViewModel);
}

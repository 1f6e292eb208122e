/*
 * Binding base of the PDF viewer. It holds the PDFView, the nested search menu binding and one
 * bindable BookmarkAdapter, read by getBookmarkAdapter and set through the abstract
 * setBookmarkAdapter.
 */
package binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;

import com.github.barteksc.pdfviewer.PDFView;

/** The PDF viewer (fragment_pdf_viewer): the document and the search button. */
public abstract class PdfViewBinding extends ViewDataBinding {
    public final PDFView pdfView;
    /**
     * Nested binding of the floating search menu, passed to FabUtils.setUp so its labels' shadows
     * can show.
     */
    public final FloatingScrollBinding searchFab;

    @Bindable
    protected BookmarkAdapter mBookmarkAdapter;

    protected PdfViewBinding(Object bindingComponent, View root, int localFieldCount, PDFView pdfView,
            FloatingScrollBinding searchFab) {
        super(bindingComponent, root, localFieldCount);
        this.pdfView = pdfView;
        this.searchFab = searchFab;
    }

    public BookmarkAdapter getBookmarkAdapter() {
        return mBookmarkAdapter;
    }

    public abstract void setBookmarkAdapter(BookmarkAdapter bookmarkAdapter);
}

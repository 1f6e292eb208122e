/*
 * Holds the sub-entry screen's root frame, its list and two nested bindings, the scrim and the
 * search menu, plus two variables: the SubentryListViewModel and a BookmarkAdapter. The
 * constructor stores the views, the setters are left to a concrete subclass, and the getters
 * return the protected fields, null until something is stored.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;
import ui.subentry.SubentryListViewModel;

/**
 * Binding of fragment_owners_manual_subentries: the list of sub-entries, in as many columns as the list model gives, with the
 * search menu (searchFab) and its scrim.
 */
public abstract class RentaNixBinding extends ViewDataBinding {
    public final FrameLayout rootLayout;

    public final RecyclerView list;

    /**
     * Despite the name fabScrim, this field is typed as SearchFabBinding, the scrim binding. The
     * next field, searchFab, is the menu binding, FloatingScrollBinding.
     */
    public final SearchFabBinding fabScrim;

    public final FloatingScrollBinding searchFab;

    protected SubentryListViewModel mViewModel;

    protected BookmarkAdapter mAdapter;

    protected RentaNixBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, RecyclerView list,
                 SearchFabBinding fabScrim, FloatingScrollBinding searchFab) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.list = list;
        this.fabScrim = fabScrim;
        this.searchFab = searchFab;
    }

    public abstract void setViewModel(SubentryListViewModel viewModel);

    public abstract void setAdapter(BookmarkAdapter adapter);

    public SubentryListViewModel getViewModel() {
        return mViewModel;
    }

    public BookmarkAdapter getAdapter() {
        return mAdapter;
    }
}

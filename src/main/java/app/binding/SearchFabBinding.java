/*
 * Holds the scrim frame and a search state typed as BookmarkAdapter. A concrete subclass
 * implements setSearchState, and there is no getter, so the state is not readable from outside.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.ui.home.BookmarkAdapter;

/**
 * Binding of view_fab_scrim: the scrim shown behind the open search menu.
 */
public abstract class SearchFabBinding extends ViewDataBinding {
    public final FrameLayout scrim;

    protected BookmarkAdapter mSearchState;

    protected SearchFabBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout scrim) {
        super(bindingComponent, root, localFieldCount);
        this.scrim = scrim;
    }

    public abstract void setSearchState(BookmarkAdapter searchState);
}

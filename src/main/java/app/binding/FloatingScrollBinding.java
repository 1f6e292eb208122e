/*
 * Exposes the search menu and its three buttons as fields, together with a search state variable
 * typed as BookmarkAdapter. The constructor stores the four views. setSearchState is left to a
 * concrete subclass, and getSearchState returns the protected field, null until it is set.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import app.ui.home.BookmarkAdapter;

/**
 * Binding of view_search_fab: the search menu and its three items (search by text, search by
 * picture, 360° view), bound to the screen's search button model.
 */
public abstract class FloatingScrollBinding extends ViewDataBinding {
    public final FloatingActionMenu menu;

    public final FloatingActionButton primaryItem;

    public final FloatingActionButton secondaryItem;

    public final FloatingActionButton tertiaryItem;

    protected BookmarkAdapter mSearchState;

    protected FloatingScrollBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionMenu menu,
                                    FloatingActionButton primaryItem, FloatingActionButton secondaryItem,
                                    FloatingActionButton tertiaryItem) {
        super(bindingComponent, root, localFieldCount);
        this.menu = menu;
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
        this.tertiaryItem = tertiaryItem;
    }

    public abstract void setSearchState(BookmarkAdapter searchState);

    public BookmarkAdapter getSearchState() {
        return mSearchState;
    }
}

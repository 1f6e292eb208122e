/*
 * Binds a floating action menu and its three items to a BookmarkAdapter set as the fab view model
 * variable. Menu toggles and item clicks are forwarded to the adapter. executeBindings pulls
 * visibility and the expanded state back from the adapter whenever it is replaced, reports a
 * change or everything is invalidated.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sysalio.driversguide.BR;

import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;

public class ViewSearchFabBindingImpl extends FloatingScrollBinding {
    // 0x1: the model or one of its properties changed; 0x2: everything
    private long mDirtyFlags = -1L;

    public ViewSearchFabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills four slots, with no includes or id lookups; the constructor below
        // takes slot 0 as the menu and slots 1 to 3 as the items.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ViewSearchFabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FloatingActionMenu) bindings[0], (FloatingActionButton) bindings[1],
                (FloatingActionButton) bindings[2], (FloatingActionButton) bindings[3]);
        this.menu.setTag(null);
        this.primaryItem.setTag(null);
        this.secondaryItem.setTag(null);
        this.tertiaryItem.setTag(null);
        setRootTag(root);
        // listeners: they read the model at event time
        this.menu.setOnMenuToggleListener(opened -> {
            BookmarkAdapter searchState = mSearchState;
            if (searchState != null) {
                searchState.setFabMenuExpanded(opened);
            }
        });
        this.primaryItem.setOnClickListener(view -> {
            BookmarkAdapter searchState = mSearchState;
            if (searchState != null) {
                searchState.onSearchByTextClick();
            }
        });
        this.secondaryItem.setOnClickListener(view -> {
            BookmarkAdapter searchState = mSearchState;
            if (searchState != null) {
                searchState.onSearchByPictureClick();
            }
        });
        this.tertiaryItem.setOnClickListener(view -> {
            BookmarkAdapter searchState = mSearchState;
            if (searchState != null) {
                searchState.onSmartviewClick();
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind sets 0x2, which passes the 0x3 mask in executeBindings just as a model
            // change does.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fabViewModel == variableId) {
            setSearchState((BookmarkAdapter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSearchState(BookmarkAdapter searchState) {
        // Registering the adapter as local field 0 routes its change notifications to
        // onFieldChange.
        updateRegistration(0, searchState);
        this.mSearchState = searchState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fabViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of the adapter, whatever its field id, sets bit 0x1.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookmarkAdapter searchState = mSearchState;
        // With no adapter set, the flags are still cleared but the views keep what they showed
        // before.
        if ((dirtyFlags & 0x3L) != 0 && searchState != null) {
            menu.setVisibility(searchState.getFabMenuVisibility());
            primaryItem.setVisibility(searchState.isSearchByTextAvailable() ? View.VISIBLE : View.GONE);
            secondaryItem.setVisibility(searchState.isSearchByIllustrationAvailable() ? View.VISIBLE : View.GONE);
            tertiaryItem.setVisibility(searchState.isSearchByIllustrationAvailable() ? View.VISIBLE : View.GONE);
            // open or close is called only when the adapter's expanded state differs from the
            // menu's, and without animation.
            if (searchState.isFabMenuExpanded() != menu.isOpened()) {
                if (searchState.isFabMenuExpanded()) {
                    menu.open(false);
                } else {
                    menu.close(false);
                }
            }
        }
    }
}

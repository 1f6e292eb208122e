/*
 * Binds a BookmarkAdapter, held here as search state, to a scrim FrameLayout. The adapter is
 * observed as local field 0, so any of its property changes marks the scrim dirty. executeBindings
 * then sets the scrim's visibility from it, and a tap on the scrim collapses the current state.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.BR;

import app.binding.SearchFabBinding;
import app.ui.home.BookmarkAdapter;

public class ViewFabScrimBindingImpl extends SearchFabBinding {
    // 0x1: the model or one of its properties changed; 0x2: everything
    private long mDirtyFlags = -1L;

    public ViewFabScrimBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot, the FrameLayout, found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewFabScrimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, used for the observed search state.
        super(bindingComponent, root, 1, (FrameLayout) bindings[0]);
        this.scrim.setTag(null);
        setRootTag(root);
        // The listener reads mSearchState at tap time, so it follows later setSearchState calls.
        // With no state set, a tap does nothing.
        this.scrim.setOnClickListener(view -> {
            BookmarkAdapter searchState = mSearchState;
            if (searchState != null) {
                searchState.collapse();
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Switches observation to the new state, so changes of the previous one no longer reach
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
        // Any field id of the observed state counts, not only whole-object changes with id 0.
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
        if ((dirtyFlags & 0x3L) != 0) {
            // With no state the scrim is set to GONE. For example, after setSearchState(null) the
            // next rebind removes it from the layout.
            scrim.setVisibility(searchState != null ? searchState.getScrimVisibility() : View.GONE);
        }
    }
}

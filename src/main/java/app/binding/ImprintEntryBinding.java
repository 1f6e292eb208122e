/*
 * Binds an EntryViewModel to a layout holding a title text and an EntryLinkLayout. setViewModel
 * observes the model in local slot 0; its change callbacks and invalidateAll set dirty bits, and
 * executeBindings takes and clears those bits under the lock, then updates only the views they
 * affect. Bits: 1 model replaced or all its properties changed, 2 property 62 (title only), 4
 * property 10 (link only), 8 full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import entry.EntryLinkBindingAdapter;
import entry.EntryLinkModel;
import entry.EntryViewModel;

import com.sysalio.driversguide.ui.home.imprint.entry.EntryLinkLayout;

public class ImprintEntryBinding extends EntryBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 8, which
     * both the title mask 11 and the link mask 13 include.
     */
    private long mDirtyFlags = -1;
    private final EntryLinkLayout mEntryLink;
    private final LinearLayout mRoot;
    private final TextView mTitle;

    public ImprintEntryBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings collects the 3 tagged views into an array: index 0 root, 1 title, 2 link.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ImprintEntryBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 is the count of observable slots, used only by the view model.
        super(dataBindingComponent, view, 1);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        mRoot = linearLayout;
        linearLayout.setTag(null);
        TextView textView = (TextView) bindings[1];
        mTitle = textView;
        textView.setTag(null);
        EntryLinkLayout linkBazelInfo = (EntryLinkLayout) bindings[2];
        mEntryLink = linkBazelInfo;
        linkBazelInfo.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Returns true when the change needs a rebind; field ids other than 0, 62 and 10 are ignored.
     */
    private boolean onChangeViewModel(EntryViewModel entryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 10) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EntryViewModel entryViewModel = this.mViewModel;
        CharSequence charSequence = null;
        EntryLinkModel entryLinkModel = null;
        // Example: after property 62 fires, dirtyFlags is 2; 2 & 11 is nonzero so the title is
        // reread, while 2 & 13 is zero so the link is left untouched.
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 11) != 0 && entryViewModel != null) {
                // With no view model, null is passed on to the title and link views.
                charSequence = entryViewModel.getTitle();
            }
            if ((dirtyFlags & 13) != 0 && entryViewModel != null) {
                entryLinkModel = entryViewModel.getLink();
            }
        }
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(this.mTitle, charSequence);
        }
        if ((dirtyFlags & 13) != 0) {
            EntryLinkBindingAdapter.setLink(this.mEntryLink, entryLinkModel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((EntryViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable 161 is handled, through setViewModel; any other id returns false so the
        // caller knows it was not applied.
        if (161 != variableId) {
            return false;
        }
        setViewModel((EntryViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(EntryViewModel entryViewModel) {
        // Moves observation of slot 0 to the new model before storing it, so its later property
        // changes reach onFieldChange.
        updateRegistration(0, entryViewModel);
        this.mViewModel = entryViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
}

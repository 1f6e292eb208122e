/*
 * Concrete binding of a table-of-contents row. A tap on the row opens the current item. setItem
 * and invalidateAll set dirty bits and request a rebind, and executeBindings later copies the
 * item's icon resource and title into the views. The dirty flags are read and written under the
 * object's lock.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.BR;

import results.ManualLinkItem;

public class ListItemTableOfContentsBindingImpl extends ListItemTableOfContentsBinding {
    // 0x1: the item; 0x2: everything
    private long mDirtyFlags = -1L;

    public ListItemTableOfContentsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // No id table is passed, so mapBindings finds all three views through their binding tags:
        // slot 0 is the row, slot 1 the icon and slot 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ListItemTableOfContentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[1], (TextView) bindings[2]);
        // The views' tags were only needed while mapBindings located them, so they are cleared
        // once the views are held in fields.
        this.row.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // The listener reads mItem at tap time, so it follows later setItem calls without being
        // registered again. A tap with no item set does nothing.
        this.row.setOnClickListener(view -> {
            ManualLinkItem item = mItem;
            if (item != null) {
                item.open(view.getContext());
            }
        });
        // Starts at 0x2 so that the first executeBindings matches the 0x3 mask and fills both
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any bits already pending are replaced by the full-rebind
            // bit.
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
        if (BR.itemViewModel == variableId) {
            setItem((ManualLinkItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(ManualLinkItem item) {
        // mItem is assigned outside the lock; only the flag update is synchronized.
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock means a setItem arriving while binding runs sets a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        ManualLinkItem item = mItem;
        // With a null item nothing is written, so the views keep their previous content. For
        // example, setItem(null) leaves the last icon and title on screen.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            icon.setImageResource(item.getIconResId());
            title.setText(item.getTitle());
        }
    }
}

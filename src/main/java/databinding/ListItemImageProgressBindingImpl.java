/*
 * Holds the loading image view of a list row without binding anything to it. The dirty flags only
 * track one pending pass, which executeBindings clears without touching any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import binding.LoadingImageBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of list_item_image_progress: the root (0) and the image found by id (1). Nothing is
 * bound.
 */
public class ListItemImageProgressBindingImpl extends LoadingImageBinding {
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the image found by id; with the root in slot 0, mapBindings needs two slots.
        sViewsWithIds.put(R.id.loading_image, 1);
    }

    public ListItemImageProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ListItemImageProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, so no observable is ever registered and onFieldChange never marks
        // anything.
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; any nonzero value means a pass is pending.
            mDirtyFlags = 0x1L;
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
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

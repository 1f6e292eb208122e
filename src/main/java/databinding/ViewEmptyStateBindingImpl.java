/*
 * Empty-state binding with no variables. A static id table lets mapBindings find the title and
 * message texts, and after that each rebind only clears the pending flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.R;

import app.binding.EmptyStateBinding;

public class ViewEmptyStateBindingImpl extends EmptyStateBinding {
    /**
     * Maps view ids to binding slots: 1 is the title text and 2 the message text, matching the
     * casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_state_title, 1);
        sViewsWithIds.put(R.id.empty_state_message, 2);
    }

    private long mDirtyFlags = -1L;

    public ViewEmptyStateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0 comes from the view tags, and slots 1 and 2 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewEmptyStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, hence the 0.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, set on invalidation and cleared by executeBindings.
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
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write into the views, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of fragment_video_migration, a layout without variables (no screen of the app inflates
 * it).
 */
public class FragmentVideoMigrationBindingImpl extends ViewBindingBase {
    private long mDirtyFlags = -1L;

    public FragmentVideoMigrationBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Common base for view bindings that declare no variables of their own: with nothing to bind, a
 * rebind only clears the pending flag.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    private long mDirtyFlags = -1L;

    protected ViewBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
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

/*
 * Binding of a layout with two roots that binds nothing. The constructor locates the spinner image
 * and the message text, and each rebind only clears the pending flag.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewContentUpdateBinding;

/**
 * Binding of view_content_update (two roots: the spinner and the message). Nothing is bound.
 */
public class ViewContentUpdateBindingImpl extends ViewContentUpdateBinding {
    private long mDirtyFlags = -1L;

    public ViewContentUpdateBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // Two slots are filled from tagged views across all the roots: slot 0 is the ImageView and
        // slot 1 the TextView.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, null));
    }

    private ViewContentUpdateBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's main root, so the roots array must not be empty. The 0
        // means no observed local fields.
        super(bindingComponent, roots[0], 0, (ImageView) bindings[0], (TextView) bindings[1]);
        this.spinner.setTag(null);
        this.message.setTag(null);
        // The array overload links this binding to every root, not just the first one.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there are no variables to track.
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
            // Nothing depends on data, so clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binding for a layout with no variables: the constructor clears the root's tag, registers this
 * binding as the root's tag and schedules a first rebind.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of view_progress_dialog, a spinner without variables.
 */
public class ViewProgressDialogBindingImpl extends ViewBindingBase {
    public ViewProgressDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

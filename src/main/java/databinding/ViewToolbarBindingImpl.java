package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of view_toolbar, a layout without variables (no screen of the app inflates
 * it).
 */
public class ViewToolbarBindingImpl extends ViewBindingBase {
    public ViewToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

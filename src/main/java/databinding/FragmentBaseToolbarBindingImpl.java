package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of fragment_base_toolbar, a layout without variables (no screen of the app inflates
 * it).
 */
public class FragmentBaseToolbarBindingImpl extends ViewBindingBase {
    public FragmentBaseToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

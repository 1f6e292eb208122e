package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of activity_single_fragment, a layout without variables (no screen of the app inflates
 * it).
 */
public class ActivitySingleFragmentBindingImpl extends ViewBindingBase {
    public ActivitySingleFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

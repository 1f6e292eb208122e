package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** fragment_smartview_360 for large screens: the same views, laid out side by side. */
public class FragmentSmartview360BindingSw600dpImpl extends FragmentSmartview360BindingImpl {
    public FragmentSmartview360BindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

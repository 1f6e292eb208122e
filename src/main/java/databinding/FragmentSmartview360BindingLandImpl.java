package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** fragment_smartview_360 for landscape: the same views, laid out side by side. */
public class FragmentSmartview360BindingLandImpl extends FragmentSmartview360BindingImpl {
    public FragmentSmartview360BindingLandImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the sw600dp variant of fragment_content_update. The app keeps one layout for both
 * widths, so it binds like the default one.
 */
public class FragmentContentUpdateBindingSw600dpImpl extends FragmentContentUpdateBindingImpl {
    public FragmentContentUpdateBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

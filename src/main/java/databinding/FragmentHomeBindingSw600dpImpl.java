package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.SearchFabBindingImpl;

/**
 * Home on a tablet (layout-sw600dp/fragment_home): the same views as the phone layout, bound the
 * same way.
 */
public class FragmentHomeBindingSw600dpImpl extends SearchFabBindingImpl {
    public FragmentHomeBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

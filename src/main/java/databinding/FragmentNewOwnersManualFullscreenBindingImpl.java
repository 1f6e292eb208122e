package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_new_owners_manual_fullscreen, laid out like fragment_new_owners_manual and
 * bound the same way.
 */
public class FragmentNewOwnersManualFullscreenBindingImpl extends FragmentNewOwnersManualBindingImpl {
    public FragmentNewOwnersManualFullscreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

/*
 * Reuses the default binding unchanged for landscape; the subclass only forwards its constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** fragment_exterior_360_view in landscape: the same view. */
public class FragmentExterior360ViewBindingLandImpl extends FragmentExterior360ViewBindingImpl {
    public FragmentExterior360ViewBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A layout of the imprint that no screen binds variables to.
 */
public class ListItemImprintBasicBindingImpl extends StaticLayoutBinding {

    public ListItemImprintBasicBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}

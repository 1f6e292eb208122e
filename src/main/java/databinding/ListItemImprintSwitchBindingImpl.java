package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * A layout of the imprint that no screen binds variables to.
 */
public class ListItemImprintSwitchBindingImpl extends StaticLayoutBinding {

    public ListItemImprintSwitchBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}

/*
 * A base binding that keeps the imprint's entry container as a public field, handed in by the
 * subclass.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

/**
 * fragment_imprint: the imprint's entries, one row each.
 */
public abstract class FragmentImprintBinding extends StaticLayoutBinding {
    /**
     * The binding adds no rows to this container itself.
     */
    public final LinearLayout imprintEntries;

    protected FragmentImprintBinding(DataBindingComponent component, View root, LinearLayout imprintEntries) {
        super(component, root);
        this.imprintEntries = imprintEntries;
    }
}

/*
 * Finds the entries container by id at construction and passes it to the base class; nothing else
 * is bound.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.R;

public class FragmentImprintBindingImpl extends FragmentImprintBinding {

    public FragmentImprintBindingImpl(DataBindingComponent component, View root) {
        super(component, root, (LinearLayout) root.findViewById(R.id.imprint_entries));
    }
}

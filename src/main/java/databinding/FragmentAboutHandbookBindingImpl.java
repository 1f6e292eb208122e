/*
 * Holds the two TextViews of the about screen, found by id in the root view when the binding is
 * built; no variables are bound, so callers set their text themselves.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.R;

/**
 * fragment_about_handbook: the manual and app versions, filled by AboutHandbookFragment.
 */
public class FragmentAboutHandbookBindingImpl extends StaticLayoutBinding {
    public final TextView aboutManual;
    public final TextView aboutVersion;

    public FragmentAboutHandbookBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null when the layout lacks the id, and the field then stays null.
        this.aboutManual = (TextView) root.findViewById(R.id.about_manual);
        this.aboutVersion = (TextView) root.findViewById(R.id.about_version);
    }
}

/*
 * Holds the FAQ screen's list and empty-state text, found by id once at construction. There is no
 * variable or rebind logic.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.R;

/**
 * fragment_faq: the list of the manual's questions, or the empty text.
 */
public class FragmentFaqBindingImpl extends StaticLayoutBinding {
    public final RecyclerView faqList;
    public final TextView faqEmpty;

    public FragmentFaqBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById gives null if the inflated layout lacks the id.
        this.faqList = (RecyclerView) root.findViewById(R.id.faq_list);
        this.faqEmpty = (TextView) root.findViewById(R.id.faq_empty);
    }
}

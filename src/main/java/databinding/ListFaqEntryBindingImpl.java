/*
 * Exposes the FAQ question text of a layout whose root is the text view itself.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/**
 * list_faq_entry: one question of the FAQ.
 */
public class ListFaqEntryBindingImpl extends StaticLayoutBinding {
    public final TextView question;

    public ListFaqEntryBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        // The root must be a TextView or this cast throws.
        this.question = (TextView) root;
    }
}

/*
 * Looks up the question and answer text views by id once, when the binding is built, and exposes
 * them for direct use.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysalio.driversguide.R;

/**
 * fragment_faq_detail: a question and its answer.
 */
public class FragmentFaqDetailBindingImpl extends StaticLayoutBinding {
    public final TextView question;
    public final TextView answer;

    public FragmentFaqDetailBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.question = (TextView) root.findViewById(R.id.faq_detail_question);
        this.answer = (TextView) root.findViewById(R.id.faq_detail_answer);
    }
}

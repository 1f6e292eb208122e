package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_content_update: the turning spinner and the message of the content update
 * screen. It has no variables.
 */
public abstract class ViewContentUpdateBinding extends ViewDataBinding {
    public final ImageView spinner;
    public final TextView message;

    protected ViewContentUpdateBinding(Object bindingComponent, View root, int localFieldCount,
                                       ImageView spinner, TextView message) {
        super(bindingComponent, root, localFieldCount);
        this.spinner = spinner;
        this.message = message;
    }
}

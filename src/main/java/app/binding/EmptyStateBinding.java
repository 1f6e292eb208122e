/*
 * Gives typed access to the empty state's title and message views and a static inflate helper for
 * its layout. It declares no variables, so callers fill the texts through the two fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of view_empty_state: what home shows while there is no manual.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {
    public final TextView emptyStateTitle;

    public final TextView emptyStateMessage;

    protected EmptyStateBinding(Object bindingComponent, View root, int localFieldCount, TextView emptyStateTitle,
                                TextView emptyStateMessage) {
        super(bindingComponent, root, localFieldCount);
        this.emptyStateTitle = emptyStateTitle;
        this.emptyStateMessage = emptyStateMessage;
    }

    /**
     * Delegates to DataBindingUtil.inflate with the view_empty_state layout id, and the result
     * type is inferred from this method's return type. With attachToRoot false, root only supplies
     * layout parameters, and the caller must add the returned root view itself.
     */
    public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_empty_state, root, attachToRoot);
    }
}

package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Common base for view bindings that declare no variables of their own.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    protected ViewBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
    }
}

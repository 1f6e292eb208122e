package binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.binding.ViewContentUpdateBinding;

/**
 * Binding of fragment_content_update: the content update screen, with the included spinner and
 * message (progressLayout). It has no variables.
 */
public abstract class ContentUpdateBinding extends ViewDataBinding {
    public final ViewContentUpdateBinding progressLayout;

    protected ContentUpdateBinding(Object bindingComponent, View root, int localFieldCount,
                                   ViewContentUpdateBinding progressLayout) {
        super(bindingComponent, root, localFieldCount);
        this.progressLayout = progressLayout;
    }
}

/*
 * Base for bindings of layouts that declare no variables. Every data binding hook is empty or
 * returns false, so a subclass only needs to supply its views.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of a layout that declares no variables: nothing to bind, the views only.
 */
public abstract class StaticLayoutBinding extends ViewDataBinding {

    protected StaticLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Clears the root's plain tag, and setRootTag then links this binding to the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because invalidateAll records nothing and executeBindings never has work
        // left.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

/*
 * Wraps the content-update layout, whose only content is an include. It has no variables and no
 * observed fields, so its flag only records that a pass is due. Each pass just runs the included
 * binding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewContentUpdateBinding;
import binding.ContentUpdateBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of fragment_content_update: the root (0) holds the included view_content_update (1).
 * Nothing is bound here; the included binding is run on every pass.
 */
public class FragmentContentUpdateBindingImpl extends ContentUpdateBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * All bits are set at construction, and invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"view_content_update"}, new int[]{1},
                new int[]{R.layout.view_content_update});
    }

    public FragmentContentUpdateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are two slots, the root and the include, and no id-only views, so the id table is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }

    private FragmentContentUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange is never reached with real work.
        super(bindingComponent, root, 0, (ViewContentUpdateBinding) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setContainedBinding(this.progressLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        progressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return progressLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read because no binding depends on them.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressLayout);
    }
}

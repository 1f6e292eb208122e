/*
 * Passes an add-manual view model down to the included form binding. The view model is observed in
 * slot 0. Setting it, or a change reported with field id 0, ORs bit 0x1 into mDirtyFlags and
 * requests a rebind. executeBindings hands the current view model to the include when either bit
 * is set, then always runs the include's own pass.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ActionBinding;
import app.binding.IncludedHeaderBinding;
import rentanix.ui.VinManualViewModel;

import com.sysalio.driversguide.R;

/**
 * Binding of fragment_new_owners_manual, the add-a-manual screen: the root (0) holds the form
 * (view_new_owners_manual, 1), which gets the view model. Dirty bits: 0x1 view model, 0x2 full
 * rebind.
 */
public class FragmentNewOwnersManualBindingImpl extends ActionBinding {
    /**
     * The binding has two slots: the root is 0 and the included form is 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"view_new_owners_manual"}, new int[]{1},
                new int[]{R.layout.view_new_owners_manual});
    }

    public FragmentNewOwnersManualBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }

    private FragmentNewOwnersManualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (IncludedHeaderBinding) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setContainedBinding(mHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit replaces the all-ones starting value. The form keeps its own
            // flags, so it is invalidated too.
            mDirtyFlags = 0x2L;
        }
        mHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 161 is accepted, and setViewModel notifies with the same id.
        if (161 != variableId) {
            return false;
        }
        setViewModel((VinManualViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(VinManualViewModel viewModel) {
        // Registering first means the previous view model stops being observed before the field is
        // replaced.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the form's LiveData observers use the same owner.
        mHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change on slot 0 reported with field id 0 marks the view model dirty. Reports
        // with other field ids return false and do not rebind.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The form gets the view model when it is new or on a full rebind; a null model is
            // passed on as is.
            mHeader.setViewModel(mViewModel);
        }
        executeBindingsOn(mHeader);
    }
}

/*
 * Binds the garage screen to a GarageViewModel observed in slot 0. Setters and property-change
 * callbacks OR bits into mDirtyFlags under a lock and request a rebind. executeBindings takes and
 * clears the bits and reapplies only the affected groups. A new view model or a whole-object
 * change rebuilds the list and colours the add button; a change of the add-button visibility
 * property only resets its visibility.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import binding.GarageBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysalio.driversguide.R;

import garage.FabColorKt;
import garage.GarageViewModel;

/**
 * fragment_garage: the list gets the view model's adapter and layout manager; the add button
 * hides in edit mode (property addManualFabVisibility) and takes the accent colour.
 */
public class FragmentGarageBindingImpl extends GarageBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The binding has four slots: the root is 0, the list is 1, the add button is 2, and this
        // id-only container is 3.
        sViewsWithIds.put(R.id.empty_state_container, 3);
    }
    private final ConstraintLayout mRoot;
    // 0x1 view model, 0x2 add button visibility, 0x4 full rebind
    private long mDirtyFlags = -1;

    public FragmentGarageBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private FragmentGarageBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1, (RecyclerView) bindings[1], (FrameLayout) bindings[3],
                (FloatingActionButton) bindings[2]);
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        garageList.setTag(null);
        garageAddManual.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones starting value with the full-rebind bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.sysalio.driversguide.BR.viewModel == variableId) {
            setViewModel((GarageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(GarageViewModel viewModel) {
        // Registering first moves the observer off any previous view model before the field is
        // replaced.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.sysalio.driversguide.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // A whole-object change sets 0x1, which falls under both the list mask and the visibility
        // mask.
        if (fieldId == com.sysalio.driversguide.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == com.sysalio.driversguide.BR.addManualFabVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other properties return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GarageViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
            // This runs for a new model or a full rebind, and each run gets a new layout manager
            // from the view model. For example, with only 0x2 set, 0x2 & 0x5 is 0, so the list is
            // left alone.
            garageList.setLayoutManager(viewModel.createLayoutManager());
            garageList.setAdapter(viewModel.getAdapterState());
            FabColorKt.setFabBackgroundColor(garageAddManual, viewModel.getAccentColor());
        }
        // 0x7 covers all three bits. A null view model leaves both views unchanged.
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            garageAddManual.setVisibility(viewModel.getEditVisibility());
        }
    }
}

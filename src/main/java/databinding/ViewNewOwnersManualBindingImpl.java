/*
 * Binds the new-owners manual screen to a VinManualViewModel. The view model's VIN entry view
 * model goes to the included VIN entry, the view model itself goes to the included demo button,
 * and the download button's enabled state follows the view model's VIN check. Setting the view
 * model, or a change it reports, sets dirty bits and requests a rebind. executeBindings then reads
 * those bits, updates its own views and binds both included layouts in the same pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ButtonDownloadDemoVehicleBinding;
import app.binding.IncludedHeaderBinding;
import app.binding.ViewVinEntryBinding;
import listener.BindingClickHandler;
import rentanix.ui.VinManualViewModel;

import com.sysalio.driversguide.R;

/**
 * Binding of view_new_owners_manual: root (0), the included VIN entry (1) and demo button (2),
 * the download button (3) by id. The VIN entry gets the view model's VIN entry view model, the
 * demo button the view model itself; the download button, enabled while the VIN is complete, looks
 * the typed VIN up. Dirty bits: 0x1 view model, 0x2 full rebind, 0x4 vinFullyPopulated.
 */
public class ViewNewOwnersManualBindingImpl extends IncludedHeaderBinding implements BindingClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1L;

    static {
        // Four binding slots: the root (slot 0) holds the two included layouts, which mapBindings
        // places in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_vin_entry", "button_download_demo_vehicle"}, new int[]{1, 2},
                new int[]{R.layout.view_vin_entry, R.layout.button_download_demo_vehicle});
        sViewsWithIds = new SparseIntArray();
        // The download button is found by id and lands in slot 3.
        sViewsWithIds.put(R.id.download_button, 3);
    }

    public ViewNewOwnersManualBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewNewOwnersManualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ViewVinEntryBinding) bindings[1], (Button) bindings[3],
                (ButtonDownloadDemoVehicleBinding) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Marks the included bindings as contained in this one, so their rebind requests are
        // handled through this binding.
        setContainedBinding(vinInput);
        setContainedBinding(demoButton);
        setRootTag(root);
        // The only click callback, with id 1; clicks come back to onClick below.
        this.mCallback1 = new BindingClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which every mask in executeBindings includes. The
            // included bindings are invalidated as well, so they redraw in the same pass.
            mDirtyFlags = 0x2L;
        }
        vinInput.invalidateAll();
        demoButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here too.
        return vinInput.hasPendingBindings() || demoButton.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (161 != variableId) {
            return false;
        }
        setViewModel((VinManualViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(VinManualViewModel viewModel) {
        // Watching the view model as local field 0 makes its property changes arrive in
        // onFieldChange.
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
        vinInput.setLifecycleOwner(lifecycleOwner);
        demoButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is watched. Field id 0 (all properties) marks the view model dirty
        // and 165 sets only bit 0x4. Any other id returns false, so no rebind follows.
        if (localFieldId != 0 || (fieldId != 0 && fieldId != 165)) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= fieldId == 0 ? 0x1L : 0x4L;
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
        VinManualViewModel viewModel = mViewModel;
        // 0x3 means a new view model or a full rebind; with a null view model both included
        // layouts get null.
        if ((dirtyFlags & 0x3L) != 0) {
            vinInput.setVinEntryViewModel(viewModel != null ? viewModel.getVinViewModel() : null);
            demoButton.setViewModel(viewModel);
        }
        // 0x7 also catches 0x4, so a change reported as field 165 re-evaluates only the enabled
        // state. For example, flags 0x4 skip the block above and run this one.
        if ((dirtyFlags & 0x7L) != 0) {
            downloadButton.setEnabled(viewModel != null && viewModel.isVinValid());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener reads the view model at click time, so it is attached once, on a full
            // rebind.
            downloadButton.setOnClickListener(mCallback1);
        }
        // The children bind after this binding has handed them their view models.
        executeBindingsOn(vinInput);
        executeBindingsOn(demoButton);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // sourceId is not checked because only callback 1 exists; with no view model set, the
        // click does nothing.
        VinManualViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.loadVinManual();
        }
    }
}

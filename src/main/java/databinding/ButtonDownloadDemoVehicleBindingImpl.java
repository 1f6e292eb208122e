/*
 * Data binding for a single Button bound to a VinManualViewModel: executeBindings sets its text
 * from getDemoLabel, its visibility from getDemoVisibility and its click listener. A new view
 * model or a change of its field 32 sets bits in mDirtyFlags and a rebind is scheduled;
 * executeBindings takes and clears the bits under the lock, then runs only the steps whose bits
 * are set. A click goes through BindingClickHandler to onClick, which calls openBmwManual on the
 * current view model.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ButtonDownloadDemoVehicleBinding;
import listener.BindingClickHandler;
import rentanix.ui.VinManualViewModel;

/**
 * Binding of button_download_demo_vehicle: label and visibility from the view model, a click
 * opens the demo manual. Dirty bits: 0x1 view model, 0x2 demoManualVisibility, 0x4 full rebind.
 */
public class ButtonDownloadDemoVehicleBindingImpl extends ButtonDownloadDemoVehicleBinding
        implements BindingClickHandler.ClickCallback {
    private final Button mboundView0;
    private final View.OnClickListener mCallback1;
    /**
     * All bits set until the constructor's invalidateAll narrows them to the full-rebind bit 0x4.
     */
    private long mDirtyFlags = -1L;

    public ButtonDownloadDemoVehicleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ButtonDownloadDemoVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot: slot 0 holds the view model.
        super(bindingComponent, root, 1);
        this.mboundView0 = (Button) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback1 = new BindingClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits; 0x4 alone runs every step in executeBindings,
            // since each mask there includes it.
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
        // Only variable id 161 binds here; any other id is refused with false.
        if (161 != variableId) {
            return false;
        }
        setViewModel((VinManualViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(VinManualViewModel viewModel) {
        // Registers the view model in observed slot 0 so its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field 0 marks 0x1, which refreshes label and visibility; field 32 marks 0x2, which
        // refreshes only visibility; changes of other fields are ignored.
        long flag = fieldId == 0 ? 0x1L : fieldId == 32 ? 0x2L : 0;
        if (flag == 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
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
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(mboundView0, viewModel != null ? viewModel.getDemoLabel() : null);
        }
        // Visibility is left as it is while there is no view model, whereas the text is cleared to
        // null.
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            mboundView0.setVisibility(viewModel.getDemoVisibility());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind; the click handler reads mViewModel when clicked, so
            // a new view model needs no new listener.
            mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        VinManualViewModel viewModel = mViewModel;
        // A click before any view model is set does nothing.
        if (viewModel != null) {
            viewModel.openBmwManual();
        }
    }
}

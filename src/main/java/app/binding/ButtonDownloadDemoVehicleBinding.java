/*
 * Binds the demo manual button to a VinManualViewModel. It keeps no view references, only the
 * bindable model, which a concrete subclass stores through setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import rentanix.ui.VinManualViewModel;

/**
 * Binding of button_download_demo_vehicle: the button that downloads the demo manual.
 */
public abstract class ButtonDownloadDemoVehicleBinding extends ViewDataBinding {
    @Bindable
    protected VinManualViewModel mViewModel;

    protected ButtonDownloadDemoVehicleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(VinManualViewModel viewModel);
}

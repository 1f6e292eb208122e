/*
 * Ties the add-a-manual form to one VinManualViewModel. It stores the download button and two
 * nested bindings, the VIN entry and the demo button. Its own setViewModel is left to a concrete
 * subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import rentanix.ui.VinManualViewModel;

/**
 * Binding of view_new_owners_manual, the add-a-manual form: the VIN entry, the download button
 * and the demo manual button.
 */
public abstract class IncludedHeaderBinding extends ViewDataBinding {
    /**
     * This is a nested binding. Its variables, such as the demo button's view model, are reached
     * through these fields rather than through this outer binding.
     */
    public final ViewVinEntryBinding vinInput;
    public final Button downloadButton;
    public final ButtonDownloadDemoVehicleBinding demoButton;

    @Bindable
    protected VinManualViewModel mViewModel;

    protected IncludedHeaderBinding(Object bindingComponent, View root, int localFieldCount,
                                    ViewVinEntryBinding vinInput, Button downloadButton,
                                    ButtonDownloadDemoVehicleBinding demoButton) {
        super(bindingComponent, root, localFieldCount);
        this.vinInput = vinInput;
        this.downloadButton = downloadButton;
        this.demoButton = demoButton;
    }

    public abstract void setViewModel(VinManualViewModel viewModel);
}

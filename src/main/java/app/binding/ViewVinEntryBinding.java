package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import vinentry.VinEntryViewModel;

/**
 * Binding of view_vin_entry: the VIN field, kept in step with the VIN entry view model both ways,
 * the validation hint and the lookup error shown under it.
 */
public abstract class ViewVinEntryBinding extends ViewDataBinding {
    public final EditText vinEntry;
    public final TextView vinHint;
    public final TextView vinError;

    @Bindable
    protected VinEntryViewModel mVinEntryViewModel;

    protected ViewVinEntryBinding(Object bindingComponent, View root, int localFieldCount,
                                  EditText vinEntry, TextView vinHint, TextView vinError) {
        super(bindingComponent, root, localFieldCount);
        this.vinEntry = vinEntry;
        this.vinHint = vinHint;
        this.vinError = vinError;
    }

    public abstract void setVinEntryViewModel(VinEntryViewModel vinEntryViewModel);
}

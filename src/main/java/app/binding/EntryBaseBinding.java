/*
 * Holds the EntryViewModel of one imprint entry. It stores no view references, and a concrete
 * subclass implements setViewModel while getViewModel returns the protected field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import entry.EntryViewModel;

/**
 * list_item_imprint_text: an imprint entry, its headline and body, from an EntryViewModel.
 */
public abstract class EntryBaseBinding extends ViewDataBinding {
    protected EntryViewModel mViewModel;

    protected EntryBaseBinding(DataBindingComponent component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public EntryViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(EntryViewModel viewModel);
}

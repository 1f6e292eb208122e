/*
 * Binds one hotspot row to its item view model with a single dirty flag instead of per-property
 * bits. Setting the model, invalidating, or any observed change marks the flag, and
 * executeBindings then rewrites the number, title and row background together. A tap on the row
 * asks the current model to open its hotspot.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import binding.ItemHotspotBinding;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.HotspotItemViewModel;

/** list_item_illustration_entry: the row shows its number and title and opens its hotspot. */
public class ListItemIllustrationEntryBindingImpl extends ItemHotspotBinding {
    /**
     * Slots 1 and 2 hold the number and title found by id; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hotspot_row_number, 1);
        sViewsWithIds.put(R.id.hotspot_row_title, 2);
    }

    private boolean dirty;

    public ListItemIllustrationEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ListItemIllustrationEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2]);
        // The listener reads mViewModel at tap time, so it follows later model changes and ignores
        // taps while no model is set.
        root.setOnClickListener(clicked -> {
            if (mViewModel != null) {
                mViewModel.openHotspot();
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(HotspotItemViewModel viewModel) {
        mViewModel = viewModel;
        // Observing the model in slot 0 makes its property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == com.sysalio.driversguide.BR.viewModel) {
            setViewModel((HotspotItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // The flag is set for any local field and any property id, so every change rebinds all
            // three views.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        HotspotItemViewModel viewModel = mViewModel;
        // Without a model nothing is written, and the views keep their last values.
        if (viewModel == null) {
            return;
        }
        number.setText(viewModel.getNumberText());
        title.setText(viewModel.getTitle());
        getRoot().setBackground(viewModel.getBackgroundDrawable());
    }
}

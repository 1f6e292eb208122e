/*
 * Binds a VIN text field, an error text and a hint to a VinEntryViewModel, with the VIN bound both
 * ways. Edits in the field go through an inverse listener into the view model. Property changes
 * the view model reports set dirty bits, and those bits choose which of the three views
 * executeBindings rewrites.
 */
package databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.ViewVinEntryBinding;

import com.sysalio.driversguide.R;

import vinentry.VinEntryViewModel;

/**
 * Binding of view_vin_entry: root (0), VIN field (1), error (2) and hint (3), the last three by
 * id. The VIN goes both ways: typing sets the view model's VIN, and the view model's (filtered) VIN
 * is written back when it differs. Dirty bits: 0x1 view model, 0x2 vin, 0x4 vinError, 0x8 full
 * rebind, 0x10 errorHintVisibility.
 */
public class ViewVinEntryBindingImpl extends ViewVinEntryBinding {
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the three views take slots 1 to 3.
        sViewsWithIds.put(R.id.vin_entry, 1);
        sViewsWithIds.put(R.id.vin_error, 2);
        sViewsWithIds.put(R.id.vin_hint, 3);
    }

    /**
     * Fired by the text watcher on each edit, it pushes the field's text into the current view
     * model; before a view model is set it does nothing.
     */
    private final InverseBindingListener vinEntryTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            VinEntryViewModel viewModel = mVinEntryViewModel;
            if (viewModel != null) {
                viewModel.setVin(TextViewBindingAdapter.getTextString(vinEntry));
            }
        }
    };

    public ViewVinEntryBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
    }

    private ViewVinEntryBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1, (EditText) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, because every mask in executeBindings includes it.
            mDirtyFlags = 0x8L;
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
        if (163 != variableId) {
            return false;
        }
        setVinEntryViewModel((VinEntryViewModel) variable);
        return true;
    }

    @Override
    public void setVinEntryViewModel(VinEntryViewModel vinEntryViewModel) {
        // Watching the view model as local field 0 makes its change notifications reach
        // onFieldChange.
        updateRegistration(0, vinEntryViewModel);
        this.mVinEntryViewModel = vinEntryViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(163);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Field id 0 (all properties) marks the whole view model, while 162, 164 and 44 each set
        // their single bit. For example, a change on 164 sets 0x4 and reruns only the error step.
        // Other ids return false and cause no rebind.
        long flag = fieldId == 0 ? 0x1L : fieldId == 162 ? 0x2L : fieldId == 164 ? 0x4L : fieldId == 44 ? 0x10L : 0;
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
        VinEntryViewModel viewModel = mVinEntryViewModel;
        // 0xb covers a new view model, a VIN change and a full rebind.
        if ((dirtyFlags & 0xbL) != 0) {
            String vin = viewModel != null ? viewModel.getVin() : null;
            // Writing only when the text differs leaves the caret alone while the user types. When
            // the view model's VIN differs from the field, such as text it filtered, the new text
            // is set and the caret moves to its end.
            if (!TextUtils.equals(vin, vinEntry.getText())) {
                vinEntry.setText(vin);
                vinEntry.setSelection(vinEntry.length());
            }
        }
        // 0xd covers a new view model, an error change and a full rebind; a null error hides the
        // error view.
        if ((dirtyFlags & 0xdL) != 0) {
            String error = viewModel != null ? viewModel.getVinError() : null;
            TextViewBindingAdapter.setText(vinError, error);
            vinError.setVisibility(error == null ? View.GONE : View.VISIBLE);
        }
        // 0x19 covers a new view model, a full rebind and bit 0x10; without a view model the hint
        // is cleared and hidden.
        if ((dirtyFlags & 0x19L) != 0) {
            vinHint.setText(viewModel != null ? viewModel.getErrorHintText() : null);
            vinHint.setVisibility(viewModel != null ? viewModel.getErrorHintVisibility() : View.GONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The watcher is attached only on a full rebind, after the text step above. On the
            // first pass the initial text is therefore written before the watcher exists.
            TextViewBindingAdapter.setTextWatcher(vinEntry, null, null, null, vinEntryTextAttrChanged);
        }
    }
}

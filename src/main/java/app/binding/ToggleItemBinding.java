package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.R;
import app.ui.toggle.ToggleViewModel;

/**
 * Two-way binds a toggle view model to a check box and a button. From model to view, the text and
 * checked observables set the check box label and state, and the enabled flag sets whether the
 * button is enabled. From view to model, checkedChangeListener copies the check box state back
 * into the model's checked observable. The bits are 0x1 text, 0x2 checked, 0x4 view model, 0x8
 * enabled and 0x10 full refresh.
 */
public class ToggleItemBinding extends ToggleBindingBase  {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Views reached by resource ID are placed in slots 3 to 5 of the six-slot bindings array.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.text_wrapper, 3);
        sViewsWithIds.put(R.id.knob_image, 4);
        sViewsWithIds.put(R.id.binding_target, 5);
    }
    private final ConstraintLayout rootLayout;

    // Inverse binding: writes the check box state back into viewModel.checked
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = checkBox.isChecked();
            ObservableBoolean checked = null;
            ToggleViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelCheckedJavaLangObjectNull = false;

            // If either the model or its checked observable is null, the check box state is not
            // written anywhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                checked = viewModel.getChecked();

                viewModelCheckedJavaLangObjectNull = (checked) != (null);
                if (viewModelCheckedJavaLangObjectNull) {

                    // Setting the observable notifies slot 1, which marks bit 0x2 and rebinds. The
                    // check box is then set to the value it already has, and
                    // CompoundButtonBindingAdapter skips that, so no loop forms.
                    checked.set(((boolean) (isChecked)));
                }
            }
        }
    };
    /**
     * Every bit is set until the constructor replaces this value with the full-refresh bit.
     */
    private long dirtyFlags = -1L;

    public ToggleItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToggleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 listener slots are text, checked, model and enabled, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (View) bindings[5]
            , (Button) bindings[2]
            , (ImageView) bindings[4]
            , (CheckBox) bindings[1]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button.setTag(null);
        this.checkBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside every mask in executeBindings, and it is the only bit that
                // installs the check box listener.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 161 is the only variable ID accepted here; any other ID returns false.
        if (161 == variableId) {
            setViewModel((ToggleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ToggleViewModel ViewModel) {
        // Listener slot 2 is moved to the new model, so its property notifications reach
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in the text, checked and enabled masks, so all three values are re-read from
            // the new model.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTextField((ObservableField<Spanned>) object, fieldId);
            case 1 :
                return onChangeCheckedFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((ToggleViewModel) object, fieldId);
            case 3 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ToggleViewModel ViewModel, int fieldId) {
        // A whole-model change (0) refreshes all three values. Property IDs 108, 109 and 15 each
        // dirty one value: checked, text and enabled, in that order.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCheckedFlag(ObservableBoolean CheckedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextField(ObservableField<Spanned> TextField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabledFlag(ObservableBoolean EnabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Bits are taken and cleared under the lock, so notifications that arrive while the
            // views update are kept for the next pass.
            this.dirtyFlags = 0;
        }
        ToggleViewModel viewModel = mViewModel;
        Spanned viewModelTextGet = null;
        boolean viewModelEnabledGet = false;
        boolean viewModelCheckedGet = false;

        // For example, a checked change alone (0x2) matches only 0x16, so only the check box state
        // is set, and the text and enabled values are left as they are.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<Spanned> viewModelText = null;
                if (viewModel != null) {
                    viewModelText = viewModel.getText();
                }
                // Re-registering keeps slot 0 on the current model's text, and a null model leaves
                // the label null.
                updateRegistration(0, viewModelText);

                if (viewModelText != null) {
                    viewModelTextGet = viewModelText.get();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableBoolean viewModelChecked = null;
                if (viewModel != null) {
                    viewModelChecked = viewModel.getChecked();
                }
                updateRegistration(1, viewModelChecked);

                if (viewModelChecked != null) {
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean viewModelEnabled = null;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.getEnabled();
                }
                updateRegistration(3, viewModelEnabled);

                if (viewModelEnabled != null) {
                    viewModelEnabledGet = viewModelEnabled.get();
                }
            }
        }
        // The enabled flag is applied to the button, not the check box, and false is used when the
        // model or flag is null.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.button.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // On the first pass the state is set before the listener is installed, so the initial
            // value is not echoed back into the model.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.checkBox, viewModelTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // This runs only on a full refresh, not on individual field changes.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedChangeListener);
        }
    }
}

/*
 * Dialog that edits one name value and reports the result to its parent FragmentManager.
 * newInstance stores the title resource, the current value and the EditType in the arguments.
 * onViewCreated shows the title, pre-fills the entry, and keeps the save button's enabled state
 * and color in step with EditValidator.isValid on every text change. Save normalizes the text with
 * EditValidator, posts it together with the EditType under the "edit_first_last_name" key and then
 * dismisses; cancel only dismisses, so nothing is posted. The argument and result keys must match
 * the ones the listening fragment reads.
 */
package com.sysalio.driversguide.ui.account.manage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import binding.FragmentEditDialogBinding;

import account.EditType;
import account.EditValidator;


import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.support.ActivityUtilsKt;

public final class EditDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onCreateView. Every later use throws while it is null, so onViewCreated and the click
     * handlers depend on the view having been created.
     */
    private FragmentEditDialogBinding binding;

    public static final void onEntryTextChanged(EditDialogFragment editDialogFragment, String str) {
        editDialogFragment.updateSaveButton(str);
    }

    private static final void onSaveClick$lambda$2(EditDialogFragment editDialogFragment, View view) {
        editDialogFragment.sendResult();
    }

    private static final void onCancelClick$lambda$3(EditDialogFragment editDialogFragment, View view) {
        editDialogFragment.dismiss();
    }

    /**
     * The EditType is copied back from the arguments, which survive recreation of the dialog. If
     * the arguments lack it, null is sent, and the receiving fragment logs that and applies
     * nothing.
     */
    private final void sendResult() {
        Bundle bundle = new Bundle();
        FragmentEditDialogBinding fragmentEditDialogBinding = this.binding;
        if (fragmentEditDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentEditDialogBinding = null;
        }
        bundle.putString("KeyDialogNewValue", EditValidator.normalize(fragmentEditDialogBinding.entry.getText().toString()));
        EditType editType = null;
        Bundle arguments = getArguments();
        if (arguments != null) {

            if (Build.VERSION.SDK_INT >= 33) {
                editType = (EditType) ActivityUtilsKt.getSerializable(arguments, "KeyEditType", EditType.class);
            } else {
                Object objectSerializable = arguments.getSerializable("KeyEditType");
                if (objectSerializable instanceof EditType) {
                    editType = (EditType) objectSerializable;
                }
            }
        }
        bundle.putSerializable("KeyEditType", editType);
        // Posted before dismiss(); the listener on the same FragmentManager receives it once its
        // lifecycle owner is started.
        getParentFragmentManager().setFragmentResult("edit_first_last_name", bundle);
        dismiss();
    }

    /**
     * Runs once with the pre-filled text and again after each edit. A value that isValid rejects
     * disables the button and switches it to the second of the two color resources, so such a
     * value cannot be sent.
     */
    private final void updateSaveButton(String str) {
        boolean isValid = EditValidator.isValid(str);
        int color = isValid ? 2131099694 : 2131099781;
        FragmentEditDialogBinding fragmentEditDialogBinding = this.binding;
        if (fragmentEditDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentEditDialogBinding = null;
        }
        fragmentEditDialogBinding.saveButton.setEnabled(isValid);
        fragmentEditDialogBinding.saveButton.setTextColor(getResources().getColor(color, null));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        FragmentEditDialogBinding fragmentEditDialogBinding = null;
        if (arguments != null) {
            // A string resource id supplied by newInstance.
            int i = arguments.getInt("KeyDialogTitle");
            FragmentEditDialogBinding fragmentEditDialogBinding2 = this.binding;
            if (fragmentEditDialogBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentEditDialogBinding2 = null;
            }
            fragmentEditDialogBinding2.title.setText(i);
        }
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            String string = arguments2.getString("OldValue");
            if (string != null) {
                FragmentEditDialogBinding fragmentEditDialogBinding3 = this.binding;
                if (fragmentEditDialogBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentEditDialogBinding3 = null;
                }
                fragmentEditDialogBinding3.entry.setText(string);
                FragmentEditDialogBinding fragmentEditDialogBinding4 = this.binding;
                if (fragmentEditDialogBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentEditDialogBinding4 = null;
                }
                // Puts the cursor after the pre-filled text; for an old value of "abc" the index
                // is 3.
                fragmentEditDialogBinding4.entry.setSelection(string.length());
            }
        }
        FragmentEditDialogBinding fragmentEditDialogBinding5 = this.binding;
        if (fragmentEditDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentEditDialogBinding5 = null;
        }
        // Sets the starting button state here, because setText above ran before the watcher
        // existed and so did not trigger it.
        updateSaveButton(fragmentEditDialogBinding5.entry.getText().toString());
        FragmentEditDialogBinding fragmentEditDialogBinding6 = this.binding;
        if (fragmentEditDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentEditDialogBinding6 = null;
        }
        TextView textView = fragmentEditDialogBinding6.entry;
        Intrinsics.checkNotNullExpressionValue(textView, "editDialogEntry");
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                EditDialogFragment editDialogFragment = EditDialogFragment.this;
                // A null Editable is passed on as "", so the validator receives a string on this
                // path.
                String editable2 = editable != null ? editable.toString() : null;
                if (editable2 == null) {
                    editable2 = "";
                }
                onEntryTextChanged(editDialogFragment, editable2);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        FragmentEditDialogBinding fragmentEditDialogBinding7 = this.binding;
        if (fragmentEditDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentEditDialogBinding7 = null;
        }
        fragmentEditDialogBinding7.saveButton.setOnClickListener(view1 -> onSaveClick$lambda$2(this, view1));
        FragmentEditDialogBinding fragmentEditDialogBinding8 = this.binding;
        if (fragmentEditDialogBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentEditDialogBinding = fragmentEditDialogBinding8;
        }
        // Cancel dismisses without posting a result, so the listening fragment sees no change.
        fragmentEditDialogBinding.cancelButton.setOnClickListener(view1 -> onCancelClick$lambda$3(this, view1));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root to the container itself.
        FragmentEditDialogBinding inflate = FragmentEditDialogBinding.inflate(layoutInflater, container, false);
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        return inflate.getRoot();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Rejects a null edit type or current value. The arguments bundle holds all the state that
         * onViewCreated and sendResult read.
         */
        public final EditDialogFragment newInstance(int titleResId, EditType editType, String oldValue) {
            Intrinsics.checkNotNullParameter(editType, "editType");
            Intrinsics.checkNotNullParameter(oldValue, "currentValue");
            Bundle bundle = new Bundle();
            bundle.putInt("KeyDialogTitle", titleResId);
            bundle.putString("OldValue", oldValue);
            bundle.putSerializable("KeyEditType", editType);
            bundle.putString("OldValue", oldValue);
            EditDialogFragment editDialogFragment = new EditDialogFragment();
            editDialogFragment.setArguments(bundle);
            return editDialogFragment;
        }
    }
}

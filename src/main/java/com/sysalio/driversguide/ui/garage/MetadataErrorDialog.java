/*
 * Builds a one-button alert from a message passed in fragment arguments: newInstance stores the
 * text under KEY_MESSAGE and onCreateDialog reads it back, so the message survives the fragment
 * manager recreating the dialog.
 */
package com.sysalio.driversguide.ui.garage;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.R;

/**
 * Tells that the manual's metadata could not be downloaded for a VIN; the message says why.
 */
public final class MetadataErrorDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";

    public static MetadataErrorDialog newInstance(String message) {
        MetadataErrorDialog dialog = new MetadataErrorDialog();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_MESSAGE, message);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was created without arguments; the button only
        // dismisses.
        return new AlertDialog.Builder(requireContext(), R.style.DGAlertTheme)
                .setMessage(requireArguments().getString(KEY_MESSAGE))
                .setPositiveButton(R.string.general_dialog_positive, (dialog, which) -> dialog.dismiss())
                .create();
    }
}

package home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.R;

/**
 * Asks whether to download all videos of the manual. The answer goes to the parent fragment manager
 * under the caller's request code: RESULT_OK for Download, RESULT_CANCELED for Cancel, back or an
 * outside tap.
 */
public final class DownloadConfirmationDialog extends DialogFragment {

    public static final Factory factory = new Factory();

    private static final String DIALOG_REQUEST_CODE_KEY = "dialog_request_code_key";
    /**
     * Must stay equal to the key SubentriesFragment reads the answer from.
     */
    private static final String RESULT_CODE_KEY = "video_download_confirmation_result_code_key";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage(R.string.video_download_confirmation)
                .setPositiveButton(R.string.video_download_confirm, (dialog, which) -> sendResult(Activity.RESULT_OK))
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> sendResult(Activity.RESULT_CANCELED))
                .create();
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(Activity.RESULT_CANCELED);
    }

    private void sendResult(int resultCode) {
        Bundle result = new Bundle();
        result.putInt(RESULT_CODE_KEY, resultCode);
        getParentFragmentManager().setFragmentResult(requireArguments().getString(DIALOG_REQUEST_CODE_KEY), result);
    }

    public static final class Factory {
        private Factory() {
        }

        public DownloadConfirmationDialog newInstance(String requestCode) {
            DownloadConfirmationDialog dialog = new DownloadConfirmationDialog();
            Bundle arguments = new Bundle();
            arguments.putString(DIALOG_REQUEST_CODE_KEY, requestCode);
            dialog.setArguments(arguments);
            return dialog;
        }
    }
}

/*
 * Shows an error alert with a cancel button and an optional try-again button. The message comes
 * from a string or a string resource and may be wrapped by a UserFacingError. The Factory writes
 * the message, error name, retry flag and request code into the arguments, and onCreateDialog
 * reads them back. Each way out of the dialog goes through sendResult, which carries a retry flag
 * and a result code under keys whose literals DownloadProgressDialog repeats. The result is posted
 * only when a real request code was given.
 */
package app.ui.home;

import app.brand.UserFacingError;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.R;

public final class ErrorDialogFragment extends DialogFragment {

    public static final ErrorDialogFragment.Factory factory = new ErrorDialogFragment.Factory();

    /**
     * Package-visible so result listeners in this package can read the retry flag with the same
     * key.
     */
    static final String RETRY_KEY = "retry";
    private static final String INTERNAL_MESSAGE_KEY = "message";
    private static final String NOTIFY_ERROR_KEY = "user_facing_error";
    private static final String REQUEST_CODE_NOT_USED = "unused_request_code";
    private static final String EXTERNAL_MESSAGE_KEY = "messageId";
    private static final String DIALOG_REQUEST_CODE_KEY = "dialog_request_code_key";
    private static final String EYES_FREE_ALERT_DIALOG_RESULT_CODE_KEY = "alert_dialog_result_code_key";
    /**
     * Replaced in onCreateDialog by the argument value, possibly null, before any button can send
     * a result.
     */
    private String mRequestCode = REQUEST_CODE_NOT_USED;
    private static final String SHOW_RETRY = "show_try_again";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        Context context = requireContext();
        mRequestCode = args != null ? args.getString(DIALOG_REQUEST_CODE_KEY) : null;
        String message = args != null ? args.getString(INTERNAL_MESSAGE_KEY) : null;
        // A plain message takes precedence; otherwise the resource id is used, and getInt yields 0
        // when no id was stored.
        if (message == null) {
            Integer messageId = args != null ? args.getInt(EXTERNAL_MESSAGE_KEY) : null;
            message = messageId != null ? context.getString(messageId) : null;
        }
        boolean shouldShowTryAgain = args != null && args.getBoolean(SHOW_RETRY);
        // The error is stored by enum name and rebuilt here with valueOf, then used to wrap the
        // message text.
        String notifyError = args != null ? args.getString(NOTIFY_ERROR_KEY) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, (dialog, position) -> onNegativeButton())
                .setMessage((notifyError != null) ? UserFacingError.valueOf(notifyError).withMessage(message) : message);

        // The try-again button exists only when the factory asked for it; otherwise the dialog
        // offers just cancel, back press and outside touch.
        if (shouldShowTryAgain) {
            builder.setPositiveButton(R.string.dg_customer_feedback_try_again, (dialog, position) -> onPositiveButton());
        }
        return builder.create();
    }

    /**
     * Back press or outside touch cancels the dialog, and that is reported the same way as the
     * cancel button, with retry false.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendNegativeResult();
    }

    private void sendRetryResult() {
        sendResult(Activity.RESULT_OK, true);
    }

    // Both buttons report RESULT_OK; only the retry flag tells them apart
    private void sendNegativeResult() {
        sendResult(Activity.RESULT_OK, false);
    }

    private void sendResult(int resultCode, boolean retry) {
        // Results go to the parent fragment manager under the request code; a null code or the
        // placeholder from the three-argument factory methods suppresses them.
        if (mRequestCode != null && !mRequestCode.equals(REQUEST_CODE_NOT_USED)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(RETRY_KEY, retry);
            bundle.putInt(EYES_FREE_ALERT_DIALOG_RESULT_CODE_KEY, resultCode);
            getParentFragmentManager().setFragmentResult(mRequestCode, bundle);
        }
    }

    private void onPositiveButton() {
        sendRetryResult();
    }

    private void onNegativeButton() {
        sendNegativeResult();
    }


    public static final class Factory {

        private Factory() {
        }

        /**
         * Passes the placeholder request code, so a dialog built this way posts no results.
         */
        public ErrorDialogFragment newInstanceWithMessageId(@StringRes int messageId, @Nullable UserFacingError notifyError, boolean shouldShowTryAgain) {
            return newInstanceWithMessageId(messageId, notifyError, shouldShowTryAgain, REQUEST_CODE_NOT_USED);
        }

        /**
         * Stores only the resource id and leaves INTERNAL_MESSAGE_KEY absent, so onCreateDialog
         * resolves the id into text.
         */
        public ErrorDialogFragment newInstanceWithMessageId(@StringRes int messageId, @Nullable UserFacingError notifyError, boolean shouldShowTryAgain, String requestCode) {
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putInt(EXTERNAL_MESSAGE_KEY, messageId);
            args.putString(NOTIFY_ERROR_KEY, notifyError != null ? notifyError.name() : null);
            args.putBoolean(SHOW_RETRY, shouldShowTryAgain);
            args.putString(DIALOG_REQUEST_CODE_KEY, requestCode);
            errorDialogFragment.setArguments(args);
            return errorDialogFragment;
        }

        public ErrorDialogFragment newInstanceWithMessage(String message, @Nullable UserFacingError notifyError, boolean shouldShowTryAgain) {
            return newInstanceWithMessage(message, notifyError, shouldShowTryAgain, REQUEST_CODE_NOT_USED);
        }

        /**
         * Stores the literal message, which onCreateDialog prefers over any resource id.
         */
        public ErrorDialogFragment newInstanceWithMessage(String message, @Nullable UserFacingError notifyError, boolean shouldShowTryAgain, String requestCode) {
            ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
            Bundle args = new Bundle();
            args.putString(INTERNAL_MESSAGE_KEY, message);
            args.putString(NOTIFY_ERROR_KEY, notifyError != null ? notifyError.name() : null);
            args.putBoolean(SHOW_RETRY, shouldShowTryAgain);
            args.putString(DIALOG_REQUEST_CODE_KEY, requestCode);
            errorDialogFragment.setArguments(args);
            return errorDialogFragment;
        }
    }

}

/*
 * Shows a dialog that tracks one download, identified by a UUID, through DownloadManager and
 * reports the outcome to the caller as a fragment result. Factory stores the UUID and request code
 * in the arguments, and onCreate reads them back. onStart subscribes to the manager's progress
 * stream and to the view model's status stream, and onStop disposes both, so the subscriptions
 * live only while the dialog is started. A progress of 1000 posts a completed result and dismisses
 * the dialog. A stream error cancels the download, reports it, may offer a retry through
 * ErrorDialogFragment, and dispatches a failure analytics event.
 */
package app.ui.home;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;
import timber.log.Timber;
import app.binding.DownloadStatusBinding;
import app.brand.UserFacingError;
import app.analytics.events.AnimationEvent;
import app.analytics.events.EventDispatcher;
import download.DownloadManager;
import app.error.ErrorReporter;
import app.support.ActivityUtilsKt;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public final class DownloadProgressDialog extends DialogFragment {

    public static final Factory factory = new Factory();
    private static final String REQUEST_CODE_NOT_USED = "unused_request_code";
    private static final String PROGRESS_COMPLETED_FRAGMENT_REQUEST_CODE = "download_progress_fragment_request_code";
    private static final String DIALOG_REQUEST_CODE_KEY = "dialog_request_code_key";
    private static final String EXTRA_DOWNLOAD_UUID = "download_uuid";
    private static final String DOWNLOAD_RESTART_KEY = "restart_download";
    private static final String DOWNLOAD_COMPLETE_KEY = "download_complete";
    private static final String DOWNLOAD_PROGRESS_RESULT_CODE_KEY = "download_progress_result_code_key";
    /**
     * Overwritten in onCreate with the argument value, which may be null; sendProgressResult
     * ignores both null and this placeholder.
     */
    private String mRequestCode = REQUEST_CODE_NOT_USED;
    private DownloadViewModel mViewModel;
    /**
     * Public so DownloadProgressDialogInjector can assign it directly; every download call in this
     * class reads it through getDownloadManager.
     */
    public DownloadManager mDownloadManager;
    private UUID mDownloadUuid;
    /**
     * Progress subscription; disposed in onStop and by cancelDownload on completion or failure.
     * mStatusSubscription is disposed in onStop and before each resubscription.
     */
    private Disposable mSubscription;
    private Disposable mStatusSubscription;
    private static final String EYES_FREE_ALERT_DIALOG_RESULT_CODE_KEY = "alert_dialog_result_code_key";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DownloadStatusBinding binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.fragment_download_status, null, false);
        mViewModel = new DownloadViewModel(getString(R.string.downloading_ellipsis));
        binding.setViewModel(mViewModel);
        // Back presses and outside touches cannot close the dialog, so it closes through this
        // class's own dismiss calls.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setView(binding.getRoot())
                .create();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the argument handling below, because the fallback path calls
        // registerDownload on the injected manager.
        DriversGuideApplication.Companion.getComponent(requireContext()).inject(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            UUID uuid = null;
            // Android 13 and later use the typed lookup helper; older versions read the raw
            // Serializable and keep it only if it is a UUID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uuid = (UUID) ActivityUtilsKt.getSerializable(bundle, EXTRA_DOWNLOAD_UUID, UUID.class);
            } else {
                Serializable serializable = bundle.getSerializable(EXTRA_DOWNLOAD_UUID);
                if (serializable instanceof UUID) {
                    uuid = (UUID) serializable;
                }
            }
            
            if (uuid != null) {
                mDownloadUuid = uuid;
            } else {
                Timber.e("[onCreate] UUID null. Re-register to continue downloading without progress indication");
                // With no usable UUID, a fresh id from registerDownload is used so that
                // observeDownload still has an id to query.
                mDownloadUuid = getDownloadManager().registerDownload();
            }
        } else {
            Timber.e("[onCreate] UUID null. Re-register to continue downloading without progress indication");
            mDownloadUuid = getDownloadManager().registerDownload();
        }

        Bundle args = getArguments();
        // getString returns null when the key is absent, so a caller that passed no request code
        // gets no fragment results.
        mRequestCode = args != null ? args.getString(DIALOG_REQUEST_CODE_KEY) : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start subscribes again, pairing with the disposal in onStop, so the dialog resumes
        // listening when it returns to the foreground.
        observeDownload();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSubscription != null) {
            mSubscription.dispose();
        }
        if (mStatusSubscription != null) {
            mStatusSubscription.dispose();
        }
    }

    /**
     * Stops listening first so no further progress reaches the view model, then asks the manager
     * to cancel this UUID.
     */
    private void cancelDownload() {
        if (mSubscription != null) {
            mSubscription.dispose();
        }
        getDownloadManager().cancel(mDownloadUuid);
    }

    private void observeDownload() {
        Observable<Integer> observable = getDownloadManager().observe(mDownloadUuid);
        Subject<Boolean> subject = getDownloadManager().getProgressSubject(mDownloadUuid);
        // If the manager returns null for either stream, nothing is subscribed and the dialog
        // stays at its initial progress.
        if (observable != null && subject != null) {
            // Disposing the earlier status subscription keeps a retry from the error dialog from
            // stacking listeners.
            if (mStatusSubscription != null) {
                mStatusSubscription.dispose();
            }
            // The status is a BehaviorSubject seeded with false, so subscribing forwards false to
            // the progress subject at once. A later true, as from markCompleted, is forwarded too,
            // then closes the dialog and cancels the download.
            mStatusSubscription = mViewModel.getStatus().subscribe(value -> {
                boolean cancelled = value;
                subject.onNext(cancelled);
                if (cancelled) {
                    dismiss();
                    cancelDownload();
                }
            }, throwable -> {
                Timber.e(throwable, "Failed to cancel download");
            });
            // Values are handled on the main thread because they update the data-bound view model
            // and may dismiss the dialog.
            mSubscription = (observable.observeOn(AndroidSchedulers.mainThread())).subscribe(progress -> {
                mViewModel.setProgress(progress);
                // A value of 1000 counts as finished. The result (restart false, complete true) is
                // posted before dismiss, and cancelDownload drops the subscription and tells the
                // manager to cancel this UUID.
                if (progress == 1000) {
                    sendProgressResult(Activity.RESULT_OK, false, true);
                    cancelDownload();
                    dismiss();
                }
            }, throwable -> {
                Timber.Tree logger = Timber.Forest;
                logger.e(throwable, "Failed to download animations");
                cancelDownload();
                // Only a MetadataException supplies a UserFacingError; any other throwable is
                // reported with null.
                UserFacingError userFacingError = null;
                if (throwable != null) {
                    if (throwable instanceof MetadataException) {
                        userFacingError = ((MetadataException) throwable).getUserFacingError();
                    }
                    ErrorReporter.INSTANCE.report(throwable, userFacingError);
                } else {
                    logger.e("observeProgress(): throwable is null");
                }

                // The error dialog with its retry button appears only when a UserFacingError was
                // found; other failures are only reported and logged.
                if (userFacingError != null) {
                    final DialogFragment dialogFragment = ErrorDialogFragment.factory.newInstanceWithMessageId(R.string.dg_customer_feedback_exporting_failed, userFacingError, true, PROGRESS_COMPLETED_FRAGMENT_REQUEST_CODE);
                    // The listener is bound to this dialog's lifecycle and reads the same
                    // result-code key literal that ErrorDialogFragment writes.
                    getParentFragmentManager().setFragmentResultListener(PROGRESS_COMPLETED_FRAGMENT_REQUEST_CODE, this, (requestKey, bundle) -> {
                        if (!requestKey.equals(PROGRESS_COMPLETED_FRAGMENT_REQUEST_CODE)) {
                            return;
                        }

                        int result = bundle.getInt(EYES_FREE_ALERT_DIALOG_RESULT_CODE_KEY);
                        switch (result) {
                            case Activity.RESULT_OK:
                                boolean shouldDownloadAgain = bundle.getBoolean(ErrorDialogFragment.RETRY_KEY, false);
                                // On retry the bar goes back to 0, both streams are subscribed
                                // again for the same UUID, and the caller gets a restart result
                                // (restart true, complete false) before this dialog dismisses.
                                if (shouldDownloadAgain) {
                                    mViewModel.setProgress(0);
                                    observeDownload();
                                    sendProgressResult(Activity.RESULT_OK, true, false);
                                }
                                dismiss();
                                break;
                            case Activity.RESULT_CANCELED:
                                dismiss();
                                break;
                        }
                    });

                    dialogFragment.show(getChildFragmentManager(), "dialog_error");
                } else {
                    logger.e("observeProgress(): Unable to show the dialog, userError is null");
                }
                // Elapsed time is the current epoch milliseconds minus the manager's recorded
                // start time for this UUID. For example, 25000 minus 10000 gives 15000, which is
                // sent with the failure event as a double.
                final long now = new Date().getTime();
                final double totalTime = now - DownloadProgressDialog.this.getDownloadManager().getStartTime(mDownloadUuid);
                final AnimationEvent.DownloadFailed exportFailedEvent = new AnimationEvent.DownloadFailed(totalTime);
                EventDispatcher.INSTANCE.dispatch(exportFailedEvent);
            });
        }
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    private void sendProgressResult(int resultCode, boolean restartDownload, boolean downloadCompleted) {
        // Posts nothing when the request code is null or the placeholder. Otherwise the caller's
        // listener on the parent manager gets the restart flag, the completion flag and the result
        // code.
        if (mRequestCode != null && !mRequestCode.equals(REQUEST_CODE_NOT_USED)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(DOWNLOAD_RESTART_KEY, restartDownload);
            bundle.putBoolean(DOWNLOAD_COMPLETE_KEY, downloadCompleted);
            bundle.putInt(DOWNLOAD_PROGRESS_RESULT_CODE_KEY, resultCode);
            getParentFragmentManager().setFragmentResult(mRequestCode, bundle);
        }
    }


    public static final class Factory {

        private Factory() {
        }

        /**
         * Both values go into the arguments bundle; onCreate reads them back and registers a new
         * download when the UUID is missing.
         */
        public DownloadProgressDialog newInstance(UUID downloadUuid, String requestCode) {
            DownloadProgressDialog downloadProgressDialog = new DownloadProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_DOWNLOAD_UUID, downloadUuid);
            bundle.putString(DIALOG_REQUEST_CODE_KEY, requestCode);
            downloadProgressDialog.setArguments(bundle);
            return downloadProgressDialog;
        }
    }
}

/*
 * Fetches manual metadata for a VIN and, on success, opens the manual setup screen; failures
 * become MetadataException values for the caller's callback. downloadMetadata subscribes to the
 * injected MetadataDownloader and shows a progress dialog on subscribe. It dismisses that dialog
 * by the same fragment tag when the stream terminates. Results go to onMetadataLoaded, which may
 * ask the user first depending on the language option, and errors go to onMetadataFailure. The
 * constructor requests injection of the dependency fields that these paths read.
 */
package animation;




import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Response;
import timber.log.Timber;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.AccountViewModel;

import app.analytics.events.EventDispatcher;

import app.analytics.events.ManualDownloadEvents;

import app.analytics.events.ManualSetupEvents;

import app.analytics.events.ServerErrorEvent;

import app.brand.BrandStringsKt;

import app.brand.HttpStatusCodes;

import app.brand.UserFacingError;

import app.support.ActivityUtils;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguidecore.model.data.ManualMetadata;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;

import download.DownloadManager;

import java.io.IOException;
import java.net.UnknownHostException;

import metadata.MetadataDownloader;

import rentanix.ui.ManualDialogFragment;

import app.error.ErrorReporter;

import retrofit2.HttpException;

public final class ManualDownloadHandler {
    public static final Companion Companion = new Companion();

    private final Context context;
    /**
     * Sent with the VIN to the metadata downloader.
     */
    private final String deviceLocale;
    /**
     * May be null; then no progress dialog is shown and none is looked up for dismissal.
     */
    private final FragmentManager fragmentManager;
    /**
     * Passed to ManualSetupActivity.createIntent for every setup launch.
     */
    private final boolean forceUpdate;
    /**
     * Public so that ManualDownloadHandlerInjector can assign it, as it does with the two fields
     * below.
     */
    public MetadataDownloader metadataDownloader;
    public AccountViewModel accountManager;
    public DownloadManager configStore;
    /**
     * Holds the subscription from the latest downloadMetadata call; each call replaces it.
     */
    private Disposable metadataSubscription;

    public ManualDownloadHandler(Context context, String deviceLocale, FragmentManager fragmentManager, boolean forceUpdate) {
        this.context = context;
        this.deviceLocale = deviceLocale;
        this.fragmentManager = fragmentManager;
        this.forceUpdate = forceUpdate;
        // Runs in the constructor because downloadMetadata and onMetadataLoaded read the injected
        // fields.
        DriversGuideApplication.Companion.getComponent(context).inject(this);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Returns its argument unchanged; the switch below calls it only for its value, which is
     * discarded.
     */
    private final Object exhaustive(Object value) {
        return value;
    }

    /**
     * Turns any download error into a MetadataException with an error type and a user-facing
     * error. It reports both that exception and the original throwable, then hands the mapped
     * exception to the callback. UnknownHostException is tested first because it is a subclass of
     * IOException; otherwise it would get the generic IO mapping. For example, an HttpException
     * whose status isServerError accepts, with the network up, dispatches a server error event and
     * maps to ERROR_BACKEND_FAILURE.
     */
    private final void onMetadataFailure(Throwable throwable, Function1 errorCallback) {
        MetadataException metadataException;
        Timber.Tree appLogger = Timber.Forest;
        appLogger.i(throwable);
        if ((throwable instanceof UnknownHostException)) {
            metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_INTERNET_CONNECTION, UserFacingError.NewManualDownloadUnknownHost);
        } else if ((throwable instanceof HttpException)) {
            appLogger.e(throwable, "Failed to download metadata, IO error");
            // Without a network, an HTTP failure is treated as a connection problem rather than a
            // server one.
            if (ActivityUtils.isNetworkAvailable(this.context)) {
                Response response = ((HttpException) throwable).response();
                Integer statusCode = response.code();
                if (HttpStatusCodes.INSTANCE.isServerError(statusCode.intValue())) {
                    EventDispatcher.INSTANCE.dispatch(new ServerErrorEvent.HttpStatusError(statusCode));
                    metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_BACKEND_FAILURE, UserFacingError.NewManualDownloadHttpNetworkUp);
                } else {
                    metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_DOWNLOAD, UserFacingError.NewManualDownloadHttpNetworkUp);
                }
            } else {
                metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_INTERNET_CONNECTION, UserFacingError.NewManualDownloadHttpNetworkDown);
            }
        } else if ((throwable instanceof IOException)) {
            appLogger.e(throwable, "Failed to download metadata, http error");
            metadataException = ActivityUtils.isNetworkAvailable(this.context)
                    ? new MetadataException(MetadataException.MetadataErrorType.ERROR_DOWNLOAD, UserFacingError.NewManualDownloadIoNetworkUp)
                    : new MetadataException(MetadataException.MetadataErrorType.ERROR_INTERNET_CONNECTION, UserFacingError.NewManualDownloadIoNetworkDown);
        } else if ((throwable instanceof NullPointerException)) {
            // A NullPointerException is also reported here with its own user-facing error, in
            // addition to the two reports after the chain.
            appLogger.e(throwable, "Failed to download metadata, unknown error");
            ErrorReporter.INSTANCE.report(throwable, UserFacingError.NewManualDownloadNullPointer);
            metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_UNKNOWN, UserFacingError.NewManualDownloadNullPointer);
        } else if (!(throwable instanceof MetadataException)) {
            appLogger.e(throwable, "Failed to download metadata, unknown error");
            metadataException = new MetadataException(MetadataException.MetadataErrorType.ERROR_UNKNOWN, UserFacingError.NewManualDownloadUnknown);
        } else {
            // An existing MetadataException passes through unchanged; only the wrong VIN format
            // and vehicle not found types dispatch an analytics event.
            metadataException = (MetadataException) throwable;
            MetadataException.MetadataErrorType errorType = metadataException.getErrorType();
            switch (errorType) {
                case ERROR_WRONG_VIN_FORMAT: {
                    EventDispatcher.INSTANCE.dispatch(ManualSetupEvents.WrongVinFormat.INSTANCE);
                    break;
                }
                case ERROR_VEHICLE_NOT_FOUND: {
                    EventDispatcher.INSTANCE.dispatch(ManualSetupEvents.VehicleNotFound.INSTANCE);
                    exhaustive(Unit.INSTANCE);
                    break;
                }
                default: {
                    break;
                }
            }
            appLogger.e(throwable, "Metadata parsing failed with error: %s", errorType);
        }
        // Both reports run for every branch, including the pass-through one.
        ErrorReporter.INSTANCE.report(metadataException, metadataException.getUserFacingError());
        ErrorReporter.INSTANCE.report(throwable, UserFacingError.NewManualVMDownloadErrorOriginal);
        errorCallback.invoke(metadataException);
    }

    /**
     * Records the vehicle brand for the VIN first, then branches on the language option. DEVICE_EN
     * shows a dialog whose positive button continues to setup and whose negative button only
     * closes it. NONE shows a brand-formatted message whose single button only dismisses it, so
     * setup never starts. Any other option starts setup at once.
     */
    private final void onMetadataLoaded(String vin, ManualMetadata metadata, ActivityResultLauncher launcher) {
        Timber.d("Manual metadata successful: %s", metadata);
        getAccountManager().updateVehicleBrandByVin(vin, metadata);
        if (metadata.getLanguageOption() == ManualMetadata.LanguageOption.DEVICE_EN) {
            new AlertDialog.Builder(this.context, 2131951618).setMessage(2131886539).setCancelable(true).setPositiveButton(
                2131886159,
                (dialog, which) -> continueToSetup(this, vin, metadata, launcher, dialog, which)).setNegativeButton(2131886156, null).create().show();
            return;
        }
        if (metadata.getLanguageOption() == ManualMetadata.LanguageOption.NONE) {
            String message = BrandStringsKt.getFormattedWithBrandNames(this.context, 2131886540);
            new AlertDialog.Builder(this.context, 2131951618).setMessage(message).setCancelable(true).setPositiveButton(
                2131886159,
                (dialog, which) -> dismissDialog(dialog, which)).create().show();
            return;
        }
        startManualSetup(vin, metadata, launcher);
    }

    /**
     * Used as the positive button listener; the dialog and button index are ignored.
     */
    private static final void continueToSetup(ManualDownloadHandler handler, String vin, ManualMetadata metadata, ActivityResultLauncher launcher, DialogInterface dialog, int which) {
        handler.startManualSetup(vin, metadata, launcher);
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows a new ManualDialogFragment under the tag that dismissProgressDialog searches for; with
     * no fragment manager, nothing is shown.
     */
    private static final void showProgressDialog(ManualDownloadHandler handler, Disposable disposable) {
        DialogFragment progressDialog = ManualDialogFragment.Companion.newInstance();
        FragmentManager fragmentManager = handler.fragmentManager;
        if (fragmentManager != null) {
            progressDialog.show(fragmentManager, "metadata_download_progress");
        }
    }

    /**
     * Dismisses only when the tagged fragment is a ManualDialogFragment. Allowing state loss lets
     * this run after the host has saved its state.
     */
    private static final void dismissProgressDialog(ManualDownloadHandler handler) {
        FragmentManager fragmentManager = handler.fragmentManager;
        Fragment findFragmentByTag;
        if (fragmentManager != null) {
            findFragmentByTag = fragmentManager.findFragmentByTag("metadata_download_progress");
        } else {
            findFragmentByTag = null;
        }
        if ((findFragmentByTag instanceof ManualDialogFragment)) {
            ((ManualDialogFragment) findFragmentByTag).dismissAllowingStateLoss();
        }
    }

    /**
     * Success path of the subscription made in downloadMetadata.
     */
    private static final void onMetadataReceived(ManualDownloadHandler handler, String vin, ActivityResultLauncher launcher, ManualMetadata manualMetadata) {
        handler.onMetadataLoaded(vin, manualMetadata, launcher);
    }

    /**
     * Error path of that subscription; every error, including a MetadataException, goes through
     * onMetadataFailure.
     */
    private static final void onMetadataError(ManualDownloadHandler handler, Function1 callback, Throwable throwable) {
        handler.onMetadataFailure(throwable, callback);
    }

    /**
     * When the bit with value 4 is set in defaultMask, launcher is replaced by null, so setup
     * falls back to context.startActivity.
     */
    public static void downloadMetadataDefault(ManualDownloadHandler handler, String vin, Function1 callback, ActivityResultLauncher launcher, int defaultMask, Object defaultDispatchMarker) {
        if ((defaultMask & 4) != 0) {
            launcher = null;
        }
        handler.downloadMetadata(vin, callback, launcher);
    }

    public final AccountViewModel getAccountManager() {
        return this.accountManager;
    }

    public final MetadataDownloader getMetadataDownloader() {
        return this.metadataDownloader;
    }

    /**
     * Launches the setup activity through the launcher when one is given, so its result returns to
     * that launcher's owner; otherwise it starts directly from the context. It then dispatches
     * ManualOpened when the model is known. If the VIN does not match a known brand name, it also
     * dispatches UnknownBrand with the same model. A null model sends neither event.
     */
    private final void startManualSetup(String vin, ManualMetadata metadata, ActivityResultLauncher launcher) {
        Intent intent = ManualSetupActivity.Companion.createIntent(this.context, vin, metadata, this.forceUpdate);
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            this.context.startActivity(intent);
        }
        String model = metadata.getModel();
        ManualSetupEvents.UnknownBrand unknownBrand = null;
        ManualSetupEvents.ManualOpened manualOpened;
        if (model != null) {
            manualOpened = new ManualSetupEvents.ManualOpened(model);
        } else {
            manualOpened = null;
        }
        if (manualOpened != null) {
            EventDispatcher.INSTANCE.dispatch(manualOpened);
        }

        if (!BrandStringsKt.isKnownBrandName(this.context, vin)) {
            model = metadata.getModel();
            if (model != null) {
                unknownBrand = new ManualSetupEvents.UnknownBrand(model);
            }
            if (unknownBrand != null) {
                EventDispatcher.INSTANCE.dispatch(unknownBrand);
            }
        }
    }

    /**
     * DownloadStarted is dispatched before subscribing. doOnTerminate runs on both the success and
     * error paths, so the progress dialog is dismissed either way.
     */
    public final void downloadMetadata(String vin, Function1 callback, ActivityResultLauncher launcher) {
        EventDispatcher.INSTANCE.dispatch(ManualDownloadEvents.DownloadStarted.INSTANCE);
        ManualDownloadHandler handler = this;
        this.metadataSubscription = getMetadataDownloader().download(vin, this.deviceLocale).doOnSubscribe(disposable -> showProgressDialog(this, (Disposable) disposable)).doOnTerminate(() -> dismissProgressDialog(handler))
                .subscribe(manualMetadata -> onMetadataReceived(this, vin, launcher, (ManualMetadata) manualMetadata),
                throwable -> onMetadataError(this, callback, (Throwable) throwable));
    }
}

/*
 * Sets up one vehicle manual on screen: it queues download-and-parse work for a VIN and its manual
 * metadata, then shows the work's progress through a SetupViewModel bound to the layout. The field
 * downloadUuid ties the steps together. onCreate starts the work or restores its id, onCreateView
 * hands that id to the view model, onResume subscribes to progress, and onPause drops the
 * subscription. A progress value of 1000 records analytics, may add the vehicle to the account,
 * and leaves the screen. A stream error shows a retry dialog, and its result can restart the whole
 * cycle.
 */
package com.sysalio.driversguide.ui.manualsetup;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import timber.log.Timber;
import app.account.AccountViewModel;
import analytics.AnalyticsEvent;
import app.analytics.events.EventDispatcher;
import app.guide.BaseFragment;
import app.brand.BrandStringsKt;
import app.brand.UserFacingError;
import app.binding.ContentBaseBinding;
import app.ui.home.ErrorDialogFragment;
import download.DownloadManager;
import app.session.Session;
import app.repository.ManualStore;
import app.support.ActivityUtilsKt;
import app.support.AnimationSettings;
import app.support.BlurHelper;
import app.support.GcdmConfig;
import app.contentupdate.SetupViewModel;
import animation.ManualCacheSource;
import animation.ManualReparser;
import animation.WorkType;



import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.common.CrossfadeImageView;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualMetadata;
import com.sysalio.driversguidecore.util.OkHttpResponseException;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.base.BaseDateTime;

/**
 * Collaborators are public fields filled by the application component in onCreate, so none of the
 * getters below can be used before that injection.
 */
public final class ManualSetupFragment extends BaseFragment {
    private static final String ARG_MANUAL_METADATA = "ManualSetupFragment.manualMetadata";
    /**
     * Optional id passed by the caller; when present it is used as the work id instead of a
     * freshly created one.
     */
    private static final String ARG_PROGRESS_UUID = "ManualSetupFragment.progressUuid";
    /**
     * Chooses where the screen goes on completion: restart at home when true, or hand the VIN back
     * to the calling activity when false.
     */
    private static final String ARG_RESET_UI_TO_HOME = "ManualSetupFragment.resetUiToHome";
    public static final Companion companion = new Companion();
    /**
     * Tick interval of the background timer, so the loading image changes every 4000 ms while the
     * timer runs.
     */
    private static final long COUNT_DOWN_TIMER_TICK = 4000L;
    private static final String ERROR_DIALOG_REQUEST_CODE = "manual_setup_fragment_request_code";
    private static final String STATE_UUID = "STATE_UUID";
    private static final String TAG_DOWNLOAD_ERROR = "download_error";
    public AccountViewModel accountManager;
    private ContentBaseBinding binding;
    private CountDownTimer countDownTimer;
    private Disposable disposable;
    /**
     * Id of the work being shown; null when nothing is running, cleared by cancelDownload and kept
     * across recreation through STATE_UUID.
     */
    private UUID downloadUuid;
    public DownloadManager downloadManager;
    private ManualMetadata manualMetadata;
    public ManualStore manualStore;
    public Session idlingResourceCounter;
    public ManualReparser manualSetupWorkManager;
    private UUID progressUuid;
    private boolean resetUiToHome = true;
    private SetupViewModel viewModel;
    private String vin;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The VIN is stored under a literal key that onCreate reads back with the same literal;
         * the uuid may be null, in which case a new id is created at start.
         */
        public final ManualSetupFragment newInstance(String str, ManualMetadata manualMetadata, UUID uuid, boolean z) {
            ManualSetupFragment manualSetupFragment = new ManualSetupFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ManualSetupFragment.vin", str);
            bundle.putSerializable(ManualSetupFragment.ARG_MANUAL_METADATA, manualMetadata);
            bundle.putBoolean(ManualSetupFragment.ARG_RESET_UI_TO_HOME, z);
            bundle.putSerializable(ManualSetupFragment.ARG_PROGRESS_UUID, uuid);
            manualSetupFragment.setArguments(bundle);
            return manualSetupFragment;
        }
    }

    /**
     * Does nothing when no work id is known; otherwise progress values go to handleResultCode and
     * errors to handleSetupError, both on the main thread because of observeOn.
     */
    private final void observeDownload() {
        UUID downloadUuid = this.downloadUuid;
        if (downloadUuid != null) {
            Observable progressUpdates = getDownloadManager().getProgress(downloadUuid);
            if (progressUpdates != null) {
                Observable observed = progressUpdates.observeOn(AndroidSchedulers.mainThread());
                this.disposable = observed.subscribe(
                        progress -> handleResultCode(this, (Integer) progress),
                        error -> handleSetupError(this, (Throwable) error));
            }
        }
    }

    /**
     * Every value is forwarded to the view model as a progress index, and only the finishing value
     * triggers the completion steps.
     */
    private static final Unit handleResultCode(ManualSetupFragment manualSetupFragment, int i) {
        SetupViewModel setupViewModel = manualSetupFragment.viewModel;
        if (setupViewModel != null) {
            setupViewModel.setProgressIndex(i);
        }
        // 1000 marks a finished setup
        if (i == 1000) {
            // trackDownloadCompletion must run before cancelDownload, because it reads the start
            // time through downloadUuid, which cancelDownload sets to null.
            manualSetupFragment.trackDownloadCompletion();
            manualSetupFragment.cancelDownload();
            manualSetupFragment.getIdlingResourceCounter().open();
            Context requireContext = manualSetupFragment.requireContext();
            String str = manualSetupFragment.vin;
            // The manual is looked up by VIN and added to the account only when the VIN is not a
            // known brand name and the account feature is on.
            if (!BrandStringsKt.isKnownBrandName(requireContext, str) && app.support.FeatureToggles.companion.isAccountFeatureEnabled()) {
                ManualStore manualStore2 = manualSetupFragment.getManualStore();
                String str2 = manualSetupFragment.vin;
                Single findManualByVin = manualStore2.getManual(str2);
                findManualByVin.subscribe(
                        manual -> addVehicle(manualSetupFragment, (Manual) manual),
                        error -> logAddVehicleError((Throwable) error));
            }
            // Navigation is posted 500 ms later on the main looper and does not wait for the
            // vehicle lookup above to finish.
            new Handler(Looper.getMainLooper()).postDelayed(() -> navigateAfterSetup(manualSetupFragment), 500L);
        }
        return Unit.INSTANCE;
    }

    /**
     * A null manual is only logged, so the vehicle is silently not added to the account.
     */
    private static final Unit addVehicle(ManualSetupFragment manualSetupFragment, Manual manual) {
        if (manual != null) {
            manualSetupFragment.getAccountManager().addManualVehicle(manual);
        } else {
            Timber.e("observeProgress(): unable to add a vehicle, manual is null");
        }
        return Unit.INSTANCE;
    }

    private static final Unit logAddVehicleError(Throwable th) {
        Timber.e(th);
        return Unit.INSTANCE;
    }

    /**
     * With resetUiToHome set, finishAffinity closes the activities of this task before
     * HomeActivity starts; otherwise the VIN is returned with result code -1 (RESULT_OK) and only
     * the current activity finishes.
     */
    private static final void navigateAfterSetup(ManualSetupFragment manualSetupFragment) {
        if (manualSetupFragment.resetUiToHome) {
            manualSetupFragment.requireActivity().finishAffinity();
            manualSetupFragment.startActivity(HomeActivity.Companion.createIntent(manualSetupFragment.requireContext()));
            return;
        }
        Intent intent = new Intent();
        String str = manualSetupFragment.vin;
        intent.putExtra("ManualSetupFragment.result.vin", str);
        manualSetupFragment.requireActivity().setResult(-1, intent);
        manualSetupFragment.requireActivity().finish();
    }

    /**
     * Cancels first so the progress subscription and the queued work stop before the dialog
     * appears. The listener is registered before show so that the dialog's answer reaches
     * onRetryDialogResult.
     */
    private static final Unit handleSetupError(ManualSetupFragment manualSetupFragment, Throwable th) {
        manualSetupFragment.cancelDownload();
        Timber.e(th, "Error setting up manual");
        DialogFragment create = ErrorDialogFragment.factory.newInstanceWithMessageId(R.string.basic_error_title, UserFacingError.ManualSetupObserveProgress, true, ERROR_DIALOG_REQUEST_CODE);
        manualSetupFragment.getParentFragmentManager().setFragmentResultListener(ERROR_DIALOG_REQUEST_CODE, manualSetupFragment,
                (requestKey, result) -> onRetryDialogResult(manualSetupFragment, requestKey, result));
        create.show(manualSetupFragment.getParentFragmentManager(), TAG_DOWNLOAD_ERROR);
        long currentTimeMillis = System.currentTimeMillis();
        UUID uuid = manualSetupFragment.downloadUuid;
        long j2 = currentTimeMillis - (uuid != null ? manualSetupFragment.getDownloadManager().getStartTime(uuid) : 0L);
        // The failure code is the HTTP code when the error is an OkHttpResponseException, and an
        // empty string otherwise; the timestamp uses the default locale's date-time format.
        String str = th instanceof OkHttpResponseException ? String.valueOf(((OkHttpResponseException) th).getCode()) : "";
        String format = DateFormat.getDateTimeInstance().format(new Date());
        Objects.requireNonNull(format);
        EventDispatcher.INSTANCE.dispatch(new AnalyticsEvent.DownloadFailed(j2, format, str));
        return Unit.INSTANCE;
    }

    /**
     * Handles only the dialog's request key; a result code other than -1 is ignored, so the screen
     * stays as it is.
     */
    private static final void onRetryDialogResult(ManualSetupFragment manualSetupFragment, String str, Bundle bundle) {
        if (str.hashCode() == 240987633 && str.equals(ERROR_DIALOG_REQUEST_CODE)) {
            if (bundle.getInt("alert_dialog_result_code_key") != -1) {
                return;
            }
            // A retry resets the progress to 0 and restarts; any other answer closes the activity.
            if (bundle.getBoolean("retry", false)) {
                SetupViewModel setupViewModel = manualSetupFragment.viewModel;
                if (setupViewModel != null) {
                    setupViewModel.setProgressIndex(0);
                }
                // startManualDownload must come first because observeDownload does nothing until
                // downloadUuid is set.
                manualSetupFragment.startManualDownload();
                manualSetupFragment.observeDownload();
                return;
            }
            manualSetupFragment.requireActivity().finish();
        }
    }

    /**
     * The id is taken from progressUuid when the caller gave one, so a retry reuses that same id;
     * otherwise a new id comes from the download manager.
     */
    private final void startManualDownload() {
        UUID uuid = this.progressUuid;
        if (uuid == null) {
            uuid = getDownloadManager().createId();
        }
        this.downloadUuid = uuid;
        if (uuid == null) {
            return;
        }
        ManualReparser manualSetupWorkManager2 = getManualSetupWorkManager();
        String str = this.vin;
        ManualMetadata metadata = this.manualMetadata;
        Context requireContext2 = requireContext();
        String str2 = this.vin;
        // The VIN is passed both as the work's key and to the cache source, together with the
        // metadata, and the work type asks for both download and parsing.
        manualSetupWorkManager2.enqueueManualSetupWork(uuid, str, new ManualCacheSource.MetadataSource(metadata, requireContext2, str2), WorkType.DOWNLOAD_AND_PARSE);
        // The start event is sent only when the metadata has both a date and a title; if either is
        // missing, no event is sent.
        BaseDateTime dateTime = this.manualMetadata.getDateTime();
        if (dateTime != null) {
            Date date = new Date(dateTime.getMillis());
            String title = this.manualMetadata.getTitle();
            AnalyticsEvent.DownloadStarted event;
            if (title != null) {
                event = new AnalyticsEvent.DownloadStarted(title, date);
            } else {
                event = null;
            }
            if (event != null) {
                EventDispatcher.INSTANCE.dispatch(event);
            }
        }
        // The view model learns the id last, after the work has been queued.
        SetupViewModel setupViewModel = this.viewModel;
        if (setupViewModel != null) {
            setupViewModel.setProgressUuid(uuid);
        }
    }

    /**
     * A duration of Long.MAX_VALUE means the timer never finishes in practice and runs until
     * stopProgressTimer cancels it, changing the background on each 4-second tick.
     */
    private final void startProgressTimer() {
        this.countDownTimer = new CountDownTimer(Long.MAX_VALUE, COUNT_DOWN_TIMER_TICK) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long j) {
                updateBackgroundImages();
            }
        }.start();
    }

    /**
     * The field is cleared so that a later start does not leave an older timer referenced.
     */
    private final void stopProgressTimer() {
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        this.countDownTimer = null;
    }

    /**
     * Elapsed time is now minus the work's recorded start, or the raw current time if no id is
     * set. For example, a start at 10,000 ms and completion at 70,000 ms reports 60,000.
     */
    private final void trackDownloadCompletion() {
        long currentTimeMillis = System.currentTimeMillis();
        UUID uuid = this.downloadUuid;
        long j2 = currentTimeMillis - (uuid != null ? getDownloadManager().getStartTime(uuid) : 0L);
        Maybe currentManual = getManualStore().getCurrentManual();
        // An empty Maybe completes without a value, so no completion event is sent when there is
        // no current manual.
        Maybe description = currentManual.map(manual -> describeManual((Manual) manual));
        description.subscribe(
                name -> trackCompletionEvent(j2, (String) name),
                error -> logTrackingError((Throwable) error));
    }

    private static final String describeManual(Manual obj) {
        String w = obj.getTitle();
        // A manual without a title is reported as "No description".
        return w == null ? "No description" : w;
    }

    private static final Unit trackCompletionEvent(long j2, String str) {
        EventDispatcher.INSTANCE.dispatch(new AnalyticsEvent.DownloadCompleted(str, j2));
        return Unit.INSTANCE;
    }

    private static final Unit logTrackingError(Throwable th) {
        Timber.e(th, "Failed to track download completion");
        return Unit.INSTANCE;
    }

    /**
     * The main background crossfades over 2000 ms to a random image from the view model. The
     * blurred side images exist only when the binding has them.
     */
    private final void updateBackgroundImages() {
        SetupViewModel setupViewModel = this.viewModel;
        Drawable randomLoadingImage = setupViewModel != null ? setupViewModel.getRandomLoadingImage() : null;
        ContentBaseBinding contentBaseBinding = this.binding;
        contentBaseBinding.backgroundImage.crossfadeDrawable(randomLoadingImage, 2000L);
        if (contentBaseBinding.blurredImageStart == null && contentBaseBinding.blurredImageEnd == null) {
            return;
        }
        // Blurring needs a bitmap, so a drawable that is not a BitmapDrawable leaves the side
        // images unchanged. One blurred bitmap is shared by both side views.
        BitmapDrawable bitmapDrawable = randomLoadingImage instanceof BitmapDrawable ? (BitmapDrawable) randomLoadingImage : null;
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                Bitmap blur = new BlurHelper().blur(bitmap);
                CrossfadeImageView crossfadeImageView = this.binding.blurredImageStart;
                if (crossfadeImageView != null) {
                    crossfadeImageView.crossfade(blur, 2000L);
                }
                CrossfadeImageView crossfadeImageView2 = this.binding.blurredImageEnd;
                if (crossfadeImageView2 != null) {
                    crossfadeImageView2.crossfade(blur, 2000L);
                }
            }
        }
    }

    /**
     * Stops watching and stops the work itself, then clears the id here and in the view model.
     * Because of the null checks, a second call only clears again.
     */
    private final void cancelDownload() {
        Disposable disposable2 = this.disposable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
        UUID uuid = this.downloadUuid;
        if (uuid != null) {
            getDownloadManager().cancel(uuid);
        }
        this.downloadUuid = null;
        SetupViewModel setupViewModel = this.viewModel;
        if (setupViewModel != null) {
            setupViewModel.setProgressUuid(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving the id lets a recreated fragment resubscribe to the same work instead of queuing
        // another one.
        bundle.putSerializable(STATE_UUID, this.downloadUuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is made again on every resume, since onPause disposes it.
        observeDownload();
        if (AnimationSettings.areAnimationsEnabled(requireContext())) {
            startProgressTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the subscription is disposed here; the queued work keeps running in the background,
        // and onResume picks up its progress again.
        Disposable disposable2 = this.disposable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
        stopProgressTimer();
    }

    public final AccountViewModel getAccountManager() {
        return this.accountManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object obj;
        Serializable serializable;
        Serializable serializable2;
        super.onCreate(bundle);
        // Injection comes first because every getter used below reads a field it fills.
        DriversGuideApplication.Companion.getAppComponent(requireContext()).inject(this);
        Bundle requireArguments = requireArguments();
        // A missing VIN becomes an empty string rather than null.
        String str = "";
        String string = requireArguments.getString("ManualSetupFragment.vin");
        if (string != null) {
            str = string;
        }
        this.vin = str;
        this.resetUiToHome = requireArguments().getBoolean(ARG_RESET_UI_TO_HOME, true);
        Bundle requireArguments2 = requireArguments();
        // From SDK 33 the typed getter is used; older versions fall back to an unchecked read with
        // an instanceof check.
        if (Build.VERSION.SDK_INT >= 33) {
            serializable = ActivityUtilsKt.getSerializable(requireArguments2, ARG_MANUAL_METADATA, ManualMetadata.class);
        } else {
            Serializable serializable3 = requireArguments2.getSerializable(ARG_MANUAL_METADATA);
            if (serializable3 instanceof ManualMetadata) {
                serializable2 = serializable3;
            } else {
                serializable2 = null;
            }
            serializable = serializable2;
        }
        // Metadata is mandatory: a missing or wrongly typed value throws here.
        Objects.requireNonNull(serializable);
        this.manualMetadata = (ManualMetadata) serializable;
        Bundle requireArguments3 = requireArguments();
        if (Build.VERSION.SDK_INT >= 33) {
            obj = ActivityUtilsKt.getSerializable(requireArguments3, ARG_PROGRESS_UUID, UUID.class);
        } else {
            Object serializable4 = requireArguments3.getSerializable(ARG_PROGRESS_UUID);
            if (!(serializable4 instanceof UUID)) {
                serializable4 = null;
            }
            obj = (UUID) serializable4;
        }
        this.progressUuid = (UUID) obj;
        // A fresh creation starts the work at once; a recreation only restores the saved id, so no
        // second download is queued.
        if (bundle == null) {
            startManualDownload();
            return;
        }
        UUID uuid;
        if (Build.VERSION.SDK_INT >= 33) {
            uuid = (UUID) ActivityUtilsKt.getSerializable(bundle, STATE_UUID, UUID.class);
        } else {
            Serializable saved = bundle.getSerializable(STATE_UUID);
            uuid = saved instanceof UUID ? (UUID) saved : null;
        }
        this.downloadUuid = uuid;
    }

    public final DownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    public final Session getIdlingResourceCounter() {
        return this.idlingResourceCounter;
    }

    public final ManualReparser getManualSetupWorkManager() {
        return this.manualSetupWorkManager;
    }

    public final ManualStore getManualStore() {
        return this.manualStore;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Runs after onCreate, so the view model is built with the work id that onCreate started
        // or restored.
        ContentBaseBinding contentBaseBinding = (ContentBaseBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_manual_setup, viewGroup, false);
        this.binding = contentBaseBinding;
        Drawable d = ContextCompat.getDrawable(requireContext(), R.drawable.manual_load_screen_overlay);
        DownloadManager downloadManager2 = getDownloadManager();
        UUID uuid = this.downloadUuid;
        FragmentActivity requireActivity = requireActivity();
        Objects.requireNonNull(d);
        ManualMetadata metadata = this.manualMetadata;
        this.viewModel = new SetupViewModel(downloadManager2, uuid, requireActivity, d, metadata);
        this.binding.setViewModel(this.viewModel);
        View root = this.binding.getRoot();
        // The listener scrolls the image list to a very large position once after the first
        // layout, then removes itself so later layouts do not scroll again.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.imageList.scrollToPosition(2147483646);
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // With animations off, the image list is shown (0 is VISIBLE) and the background and
        // overlay are hidden (8 is GONE); with animations on, the reverse applies. This matches
        // onResume, which starts the timer only with animations on.
        if (!AnimationSettings.areAnimationsEnabled(requireContext())) {
            this.binding.imageList.setVisibility(0);
            this.binding.backgroundImage.setVisibility(8);
            View view = this.binding.overlay;
            if (view != null) {
                view.setVisibility(8);
            }
        } else {
            this.binding.imageList.setVisibility(8);
            this.binding.backgroundImage.setVisibility(0);
            View view2 = this.binding.overlay;
            if (view2 != null) {
                view2.setVisibility(0);
            }
        }
        return root;
    }
}

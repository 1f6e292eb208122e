/*
 * Shows a continuously spinning indicator while content downloads run, then closes its hosting
 * activity with RESULT_OK once the combined progress reaches 100. The fragment receives the
 * download UUIDs at construction and a DownloadManager by injection. It builds a
 * ContentUpdateViewModel lazily from that manager and starts progress observation in onCreate. In
 * onViewCreated it observes the view model's LiveData through a ContentUpdateObserver. Injection
 * must happen before the first getViewModel call, because that call reads the manager field.
 */
package app.contentupdate;

import timber.log.Timber;
import app.guide.BaseFragment;


import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import binding.ContentUpdateBinding;

import download.DownloadManager;

import app.support.ActivityUtils;


import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.Brand;

import java.util.List;

public final class ContentUpdateFragment extends BaseFragment {

    /**
     * Holds the single Companion instance created in the static block; Companion itself declares
     * no members.
     */
    public static final Companion COMPANION;

    /**
     * UUIDs of the downloads to track; stored as given and handed to observeProgress in onCreate.
     */
    private final List progressUuids;
    /**
     * Defers creating the view model until the first getValue, so it reads downloadManager only
     * after onCreate has injected it.
     */
    private final Lazy viewModelLazy;

    /**
     * Assigned in onCreateView and read in onViewCreated to reach the spinner view.
     */
    private ContentUpdateBinding binding;

    /**
     * Public so the injector and ContentUpdateFragmentSetters can assign it from outside the
     * class.
     */
    public DownloadManager downloadManager;

    public ContentUpdateFragment(@androidx.annotation.NonNull List progressUUIDs) {
        super();

        progressUuids = progressUUIDs;
        viewModelLazy = LazyKt.lazy(() -> createViewModel(this));
    }

    private static final ContentUpdateViewModel createViewModel(ContentUpdateFragment contentUpdateFragment) {
        // Reads the manager field at the moment of first access, so the view model receives
        // whatever is assigned then.
        return new ContentUpdateViewModel(contentUpdateFragment.getDownloadManager());
    }

    public final DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public final ContentUpdateViewModel getViewModel() {
        return (ContentUpdateViewModel) viewModelLazy.getValue();
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @org.jetbrains.annotations.Nullable ViewGroup container,
                             @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_content_update, container, false);
        return binding.getRoot();
    }

    /**
     * An empty hook with no behaviour here.
     */
    protected void configureView() {}

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the next line, because getViewModel triggers the lazy construction that
        // reads downloadManager.
        DriversGuideApplication.Companion.getComponent(requireContext()).inject(this);

        // Subscriptions start before any view exists; LiveData keeps the latest posted value until
        // an observer attaches in onViewCreated.
        getViewModel().observeProgress(progressUuids);
    }

    @Override
    public void onDestroy() {
        // The view model is built here, not by a ViewModelProvider, so nothing else clears it.
        getViewModel().onCleared();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view,
                              @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        applyWindowColors();

        // Turns the spinner through a full circle; with RESTART, the jump from 360 back to 0 looks
        // identical, so the rotation appears seamless.
        ObjectAnimator animation = ObjectAnimator.ofFloat(binding.progressLayout.spinner, "rotation", 0.0f, 360f);
        animation.setDuration(2500); //in milliseconds
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.RESTART);
        animation.start();

        // Bound to the view lifecycle, so callbacks stop once the view is destroyed, even if the
        // fragment lives on.
        getViewModel()
                .getProgressLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        new ContentUpdateObserver(
                                (Function1<Integer, Unit>) progress -> {
                                    Timber.i(
                                            "[Re-parse] Content Update Fragment Observed Progress: " +
                                                    progress);

                                    // The view model scales progress so that 100 means every
                                    // tracked download is complete. For example, two UUIDs at 1000
                                    // each average 1000, and that posts as 100.
                                    if (progress >= 100) {
                                        Activity activity = this.getActivity();
                                        if (activity != null) {
                                            // The result is set before finish so the calling
                                            // activity receives RESULT_OK.
                                            activity.setResult(Activity.RESULT_OK);
                                        }

                                        Activity activity2 = this.getActivity();
                                        if (activity2 != null) {
                                            activity2.finish();
                                        }
                                    }

                                    return Unit.INSTANCE;
                                }
                        )
                );
    }

    private void applyWindowColors() {
        boolean isTablet = ActivityUtils.isTablet(requireContext());
        // Compares the brand configured for this build against one constant of the core Brand
        // enum.
        boolean isPrimaryBrand = Brand.BMW == app.guide.Brand.BRAND;
        // On a tablet with that brand, both the system bar colour and a gradient window background
        // are applied; otherwise only the status bar colour is set.
        if (isTablet && isPrimaryBrand) {
            int color = getResources().getColor(R.color.connectedapps_color, null);
            ActivityUtils.applySystemBarColor(requireActivity(), color);

            Drawable background = androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.color_gradient);
            Activity activity = this.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(background);
                }
            }
        } else {
            // The primary brand gets the dark blue and every other brand the darker blue.
            int colorRes = (isPrimaryBrand) ? R.color.brand_blue_dark : R.color.brand_blue_darker;
            Activity activity = this.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setStatusBarColor(getResources().getColor(colorRes, null));
                }
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

    }

    static {
        Companion companion = new Companion();
        COMPANION = companion;
    }

}

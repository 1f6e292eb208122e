/*
 * Shows an interior panorama inside a child view, using a controller for camera, hotspots and
 * entry, and a manager that receives touches and lifecycle calls. The view model, starting
 * rotation and zoom level must be set before onCreate, because onCreate reads them to build the
 * controller and manager; the Companion factories do this. When the panorama container first lays
 * out with a non-zero size, the layout listener configures the manager with that container. It
 * then loads an entry from the ManualStore and hands it to both the controller and the view model.
 * Hotspot hover and click events travel from the controller to the view model, and gyro toggles
 * from the view model start or stop controller rotation.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import io.reactivex.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import binding.FragmentPanoramaBinding;
import app.repository.ManualStore;

import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaManager;



import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaRotation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import io.reactivex.disposables.Disposable;

public final class PanoramaFragment extends Fragment implements Smartview360Activity.TouchDispatcher, SmartviewViewModel.ToggleListener {
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned from outside, for example by ManualStoreInjector, and read through getManualStore,
     * which throws while it is still null.
     */
    public ManualStore mManualStore;

    private FragmentPanoramaBinding binding;

    /**
     * Created in onCreate; the null checks elsewhere cover calls made before that.
     */
    private InteriorPanoramaController panoramaController;

    /**
     * Created in onCreate, so dispatchTouch and the lifecycle callbacks that use it without a
     * check assume onCreate has run.
     */
    private PanoramaManager mPlManager;

    private SmartviewViewModel viewModel;

    /**
     * Optional start state; when it is null, onCreate builds the controller without rotation or
     * zoom.
     */
    private PanoramaRotation initialRotation;

    /**
     * -1 marks no saved zoom, and this value only reaches the controller together with a non-null
     * initialRotation.
     */
    private int zoomLevel = -1;

    /**
     * Entry lookup started on the first usable layout pass and disposed in onDestroyView.
     */
    private Disposable pendingSubscription;

    public PanoramaFragment() {
    }

    /**
     * Despite its name, returns the controller's current look-at rotation, so a caller saving
     * state gets the live view. It falls back to all zeros when there is no controller or the
     * controller reports none.
     */
    public final PanoramaRotation getInitialRotation() {
        if (panoramaController != null) {
            PanoramaRotation rotation = panoramaController.getLookAtRotation2();
            if (rotation != null) {
                return rotation;
            }
        }
        return new PanoramaRotation(0.0f, 0.0f, 0.0f);
    }

    public final void setInitialRotation(PanoramaRotation panoramaRotation) {
        initialRotation = panoramaRotation;
    }

    /**
     * Reports the controller's current field of view as the zoom level, or 1 when no controller
     * exists yet.
     */
    public final int getZoomLevel() {
        return panoramaController != null
            ? panoramaController.getFieldOfView()
            : 1;
    }

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Only showing resets the camera; hiding leaves the controller as it is.
     */
    public final void onPanoramaVisibility(boolean visible) {
        if (visible && panoramaController != null) {
            panoramaController.resetCamera();
        }
    }

    public final ManualStore getManualStore() {
        ManualStore manualRepository = mManualStore;
        if (manualRepository != null) {
            return manualRepository;
        }

        // Throws Kotlin's UninitializedPropertyAccessException, so the return after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    public final void setViewModel(SmartviewViewModel smartviewViewModel) {
        viewModel = smartviewViewModel;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Injection runs before anything reads the injected store.
        DriversGuideApplication.Companion.getAppComponent(requireContext).injectPanoramaFragment(this);
        Context requireContext2 = requireContext();
        mPlManager = new PanoramaManager(requireContext2);
        // Gyro starts disabled when no view model was supplied.
        boolean isGyroEnabled = viewModel != null && viewModel.isGyroEnabled();

        // A saved rotation selects the constructor that also takes the zoom level; otherwise
        // zoomLevel is ignored, so createWithState(vm, null, 5) behaves like create(vm).
        if (initialRotation != null) {
            panoramaController = new InteriorPanoramaController(requireContext, mPlManager,
                isGyroEnabled, initialRotation, zoomLevel);
        } else {
            panoramaController = new InteriorPanoramaController(requireContext, mPlManager,
                isGyroEnabled);
        }

        if (viewModel != null) {
            // Links the two both ways: the view model gets the controller as its hotspot listener,
            // and the controller reports hotspot events back to the view model below.
            viewModel.setHotspotListener(panoramaController);
        }

        if (panoramaController != null) {
            panoramaController.setHotspotListener(new InteriorPanoramaController.HotspotListener() {
                @Override
                public void onHotspotHovered(boolean hover, PictureSearchHotspot hotspot) {
                    if (viewModel != null) {
                        viewModel.setHotspotHighlight(hover, hotspot);
                    }
                }

                @Override
                public void onHotspotClicked(PictureSearchHotspot hotspot) {
                    // A null hotspot, or a missing view model, is ignored.
                    if (hotspot != null) {
                        if (viewModel != null) {
                            viewModel.openHotspot(hotspot);
                            return;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onGyroToggled(boolean enabled) {
        // Enabling starts controller rotation and disabling stops it; with no controller, both do
        // nothing.
        if (enabled) {
            if (panoramaController != null) {
                panoramaController.startRotation();
                return;
            }
            return;
        }
        if (panoramaController != null) {
            panoramaController.stopRotation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        binding = (FragmentPanoramaBinding) DataBindingUtil.inflate(
            layoutInflater, 2131558478, viewGroup, false
        );

        // The layout binds to the controller made in onCreate, so onCreate must come first.
        binding.setController(panoramaController);
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroy() {
        // The manager is torn down before the fragment's own destroy step.
        mPlManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the entry callback from reaching the controller or view model after the
        // view is gone.
        if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
        }
    }

    @Override
    public void onPause() {
        // The manager pauses before the fragment's own step and resumes after it, so the two
        // mirror each other.
        mPlManager.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlManager.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Setup waits for a global layout pass because the panorama needs the container's measured
        // size.
        ViewTreeObserver viewTreeObserver = binding.interiorPanoramaView.getViewTreeObserver();
        ViewGroup interiorPanoramaView = binding.interiorPanoramaView;
        Intrinsics.checkNotNullExpressionValue(interiorPanoramaView, "interiorPanoramaView");
        viewTreeObserver.addOnGlobalLayoutListener(
            new InteriorLayoutListener(interiorPanoramaView, this)
        );
    }

    @Override
    public boolean dispatchTouch(MotionEvent motionEvent) {
        // Touches from the activity go straight to the manager, whose result says whether the
        // event was consumed.
        PanoramaManager plm = this.mPlManager;
        return plm.onTouchEvent(motionEvent);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * The view model is held in a field rather than in the arguments Bundle, so it is set
         * directly on the new instance.
         */
        public final PanoramaFragment create(SmartviewViewModel smartviewViewModel) {
            PanoramaFragment frag = new PanoramaFragment();
            frag.setArguments(new Bundle());
            frag.setViewModel(smartviewViewModel);
            return frag;
        }

        /**
         * Rotation and zoom are set after creation but before onCreate reads them.
         */
        public final PanoramaFragment createWithState(SmartviewViewModel smartviewViewModel, PanoramaRotation panoramaRotation, int zoomLevel) {
            PanoramaFragment frag = create(smartviewViewModel);
            frag.setInitialRotation(panoramaRotation);
            frag.setZoomLevel(zoomLevel);
            return frag;
        }

    }

    /**
     * Waits for a layout pass with positive size, configures the fragment, starts the entry lookup
     * and then unregisters itself, so this work happens once per container.
     */
    private static final class InteriorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ViewGroup container;
        private final PanoramaFragment fragment;

        InteriorLayoutListener(ViewGroup viewGroup, PanoramaFragment panoramaFragment) {
            container = viewGroup;
            fragment = panoramaFragment;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes with zero width or height are skipped, and the listener stays
            // registered for the next one.
            if (container.getMeasuredHeight() > 0 && container.getMeasuredWidth() > 0) {

                fragment.applyLayout(container);

                // flatMap defers the store lookup until subscription, so a failure in
                // getManualStore arrives through the error callback instead of being thrown here.
                Single pictureSearchEntrySingle =
                    Single.just(this).flatMap(original -> fragment.getManualStore().getTertiaryViewEntry());

                // The subscription is kept so onDestroyView can cancel it. A found entry goes to
                // both the controller and the view model, and failures are only logged.
                fragment.pendingSubscription = pictureSearchEntrySingle.subscribe(
                    entry -> {
                        if (fragment.panoramaController != null) {
                            fragment.panoramaController.setEntry((PictureSearchEntry) entry);
                        }
                        if (fragment.viewModel != null) {
                            fragment.viewModel.setOverrideEntry((PictureSearchEntry) entry);
                        }
                    },
                    original -> Timber.e((Throwable) original, "Failed to find picture search entry")
                );

                ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
                // Removing the listener makes this setup run only once.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Landscape selects the compact layout, and the container's measured size becomes the image
     * size, for example 1080 by 720 pixels. The manager then takes the container as its content
     * view and is created, with accelerometer and inertia turned off and zoom left on.
     */
    private final void applyLayout(ViewGroup viewGroup) {
        if (panoramaController != null) {
            panoramaController.setCompactLayout(
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            );
        }
        if (panoramaController != null) {
            panoramaController.setImageWidth(viewGroup.getMeasuredWidth());
        }
        if (panoramaController != null) {
            panoramaController.setImageHeight(viewGroup.getMeasuredHeight());
        }

        mPlManager.setContentView(viewGroup);
        mPlManager.onCreate();
        mPlManager.setAccelerometerEnabled(false);
        mPlManager.setInertiaEnabled(false);
        mPlManager.setZoomEnabled(true);
    }

}

package com.sysalio.driversguide.ui.home.illustration.smartview;

import io.reactivex.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import binding.FragmentPanoramaBinding;
import app.repository.ManualRepository;

import M3.t_2;



import a4.e_2;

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

import rx.disposable.b_2;

/**
 * Interior 360° view. The view model drives gyro toggles through onGyroToggled, and dispatchTouch
 * hands every touch to mPlManager.
 */
public final class PanoramaFragment extends Fragment implements Smartview360Activity.InteriorListener, SmartviewViewModel.ToggleListener {
    public static final Companion Companion = new Companion(null);

    public ManualRepository mManualStore;

    private FragmentPanoramaBinding binding;

    private InteriorPanoramaController panoramaController;

    private t_2 mPlManager;

    private SmartviewViewModel viewModel;

    private e_2 initialRotation;

    /**
     * Stays -1 unless setZoomLevel is called. It reaches the controller only together with a
     * non-null initialRotation.
     */
    private int zoomLevel = -1;

    private b_2 pendingSubscription;

    public PanoramaFragment() {
    }

    /**
     * Despite the name, this returns the controller's current rotation. It falls back to an
     * all-zero rotation, so callers saving state never get null.
     */
    public final e_2 getInitialRotation() {
        if (panoramaController != null) {
            e_2 rotation = panoramaController.getRotation();
            if (rotation != null) {
                return rotation;
            }
        }
        return new e_2(0.0f, 0.0f, 0.0f);
    }

    public final void setInitialRotation(e_2 panoramaRotation) {
        initialRotation = panoramaRotation;
    }

    /**
     * Without a controller the reported zoom is 1, not the -1 field default.
     */
    public final int getZoomLevel() {
        return panoramaController != null
            ? panoramaController.getZoomLevel()
            : 1;
    }

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public final void onPanoramaVisibility(boolean visible) {
        if (visible && panoramaController != null) {
            panoramaController.onShown();
        }
    }

    public final ManualRepository getManualStore() {
        ManualRepository manualRepository = mManualStore;
        if (manualRepository != null) {
            return manualRepository;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    public final void setViewModel(SmartviewViewModel smartviewViewModel) {
        viewModel = smartviewViewModel;
    }

    @Override
    public void v0(Bundle bundle) {
        super.v0(bundle);
        Context requireContext = z1();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        DriversGuideApplication.Companion.getAppComponent(requireContext).injectPanoramaFragment(this);
        Context requireContext2 = z1();
        mPlManager = new t_2(requireContext2);
        // Gyro defaults to off when no view model has been set yet. Companion.create sets the view
        // model right after construction, so it must not be dropped there.
        boolean isGyroEnabled = viewModel != null && viewModel.isGyroEnabled();

        // Saved rotation and zoom are applied only as a pair keyed on the rotation. A zoom level
        // without a rotation is ignored.
        if (initialRotation != null) {
            panoramaController = new InteriorPanoramaController(requireContext, mPlManager,
                isGyroEnabled, initialRotation, zoomLevel);
        } else {
            panoramaController = new InteriorPanoramaController(requireContext, mPlManager,
                isGyroEnabled);
        }

        // Wiring goes both ways: the view model sends hotspot calls to the controller, and the
        // controller reports hover and click back through the listener below.
        if (viewModel != null) {
            viewModel.setHotspotListener(panoramaController);
        }

        if (panoramaController != null) {
            panoramaController.setOnHotspotListener(new InteriorPanoramaController.HotspotListener() {
                @Override
                public void onHotspotHovered(boolean hover, PictureSearchHotspot hotspot) {
                    if (viewModel != null) {
                        viewModel.setHotspotHighlight(hover, hotspot);
                    }
                }

                @Override
                public void onHotspotClicked(PictureSearchHotspot hotspot) {
                    // Clicks with no hotspot, or with no view model attached, are dropped
                    // silently.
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
    public View z0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        binding = (FragmentPanoramaBinding) DataBindingUtil.inflate(
            layoutInflater, 2131558478, viewGroup, false
        );

        binding.setController(panoramaController);
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void A0() {
        mPlManager.s0();
        super.A0();
    }

    @Override
    public void C0() {
        super.C0();
        if (pendingSubscription != null && !pendingSubscription.h()) {
            pendingSubscription.b();
        }
    }

    @Override
    public void L0() {
        mPlManager.v0();
        super.L0();
    }

    @Override
    public void Q0() {
        super.Q0();
        mPlManager.w0();
    }

    @Override
    public void U0(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Width and height are only known after layout, so sizing and the entry lookup wait for a
        // global layout pass.
        ViewTreeObserver viewTreeObserver = binding.interiorPanoramaView.getViewTreeObserver();
        ViewGroup interiorPanoramaView = binding.interiorPanoramaView;
        Intrinsics.checkNotNullExpressionValue(interiorPanoramaView, "interiorPanoramaView");
        viewTreeObserver.addOnGlobalLayoutListener(
            new InteriorLayoutListener(interiorPanoramaView, this)
        );
    }

    @Override
    public boolean dispatchTouch(MotionEvent motionEvent) {
        t_2 plm = this.mPlManager;
        return plm.x0(motionEvent);
    }

    /**
     * create always attaches an empty argument bundle. The view model is held only in a field, not
     * in the arguments.
     */
    public static final class Companion {

        /**
         * The argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final PanoramaFragment create(SmartviewViewModel smartviewViewModel) {
            PanoramaFragment frag = new PanoramaFragment();
            frag.H1(new Bundle());
            frag.setViewModel(smartviewViewModel);
            return frag;
        }

        public final PanoramaFragment createWithState(SmartviewViewModel smartviewViewModel, e_2 panoramaRotation, int zoomLevel) {
            PanoramaFragment frag = create(smartviewViewModel);
            frag.setInitialRotation(panoramaRotation);
            frag.setZoomLevel(zoomLevel);
            return frag;
        }

    }

    private static final class InteriorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final ViewGroup container;
        private final PanoramaFragment fragment;

        InteriorLayoutListener(ViewGroup viewGroup, PanoramaFragment panoramaFragment) {
            container = viewGroup;
            fragment = panoramaFragment;
        }

        @Override
        public void onGlobalLayout() {
            // Passes with zero width or height are skipped and the listener stays registered. The
            // work below therefore runs once, on the first pass with a real size.
            if (container.getMeasuredHeight() > 0 && container.getMeasuredWidth() > 0) {

                // The controller gets its size and layout mode before the entry lookup starts, so
                // the entry arrives at an already sized view.
                fragment.applyLayout(container);

                Single pictureSearchEntrySingle =
                    Single.just(this).d(original -> fragment.getManualStore().findPictureSearchEntry());

                // Kept so C0 can end the lookup if it is still pending. A failed lookup is only
                // logged; the controller and view model keep whatever entry they had.
                fragment.pendingSubscription = pictureSearchEntrySingle.l(
                    entry -> {
                        // The same entry goes to both the controller and the view model override,
                        // so both show one entry.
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
                // Removed after the first sized pass. Later resizes neither repeat the lookup nor
                // overwrite pendingSubscription.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Landscape selects the compact layout. Width and height are the container's measured sizes,
     * which are both above 0 here.
     */
    private final void applyLayout(ViewGroup viewGroup) {
        if (panoramaController != null) {
            panoramaController.setCompactLayout(
                R().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            );
        }
        if (panoramaController != null) {
            panoramaController.setViewWidth(viewGroup.getMeasuredWidth());
        }
        if (panoramaController != null) {
            panoramaController.setViewHeight(viewGroup.getMeasuredHeight());
        }

        mPlManager.B0(viewGroup);
        mPlManager.r0();
        mPlManager.q(false);
        mPlManager.v(false);
        mPlManager.E0(true);
    }

}

/*
 * Hosts two child views of one subject in a single container: an exterior SmartviewFragment2 and
 * an interior PanoramaFragment. It switches between them with show and hide transactions whenever
 * the shared SmartviewViewModel reports a mode change. onCreate must run first, because it injects
 * the stores, builds the view model and the search FAB model, and on recreation removes restored
 * children and feeds saved exterior state back into the view model. createContentView then binds
 * the layout, adds the exterior child and starts observing modes; on recreation it also rebuilds
 * the interior child from the rotation and zoom that onSaveInstanceState wrote. The toolbar title
 * and subtitle come from the arguments set by Companion.newInstance, and the search FAB shows only
 * in portrait or on large screens.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import timber.log.Timber;
import binding.FragmentSmartviewBinding;
import app.guide.BaseFragment2;
import app.ui.home.BookmarkAdapter;
import app.ui.home.SearchToolbar;
import app.repository.ManualStore;
import app.storage.PreferencesStore;
import app.support.ActivityUtils;

import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaRotation;



import kotlin.text.StringsKt;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.HotspotTargetType;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public final class SmartviewFragment extends BaseFragment2 {
    public static final Companion Companion = new Companion(null);

    /**
     * One instance shared with both children and created in onCreate; every use throws through
     * Kotlin's uninitialized-property check if onCreate has not run.
     */
    private SmartviewViewModel viewModel;

    /**
     * Drives the search FAB and gets the first chance at back presses; built in onCreate.
     */
    private BookmarkAdapter searchFabViewModel;

    /**
     * The child fragment manager, used for every add, remove, show and hide transaction here.
     */
    private FragmentManager fragmentManager;

    /**
     * Null until createContentView adds the child, and cleared again when onCreate restores state.
     */
    private SmartviewFragment2 exteriorFragment;

    /**
     * Null until initializeInteriorFragment creates the child, which happens on a restore or on
     * the first mode change.
     */
    private PanoramaFragment interiorFragment;

    /**
     * Upper-cased copy of the subtitle argument, or null when the argument is absent.
     */
    private String subtitle;

    private OnBoardAnimationView onBoardingView;

    private View searchFab;

    private View getSearchFab() {
        return searchFab;
    }

    public ManualStore mManualStore;

    public PreferencesStore mPreferencesManager;

    public SmartviewFragment() {
    }

    public final ManualStore getManualStore() {
        ManualStore manualRepository = mManualStore;
        if (manualRepository != null) {
            return manualRepository;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    public final PreferencesStore getPreferencesManager() {
        PreferencesStore preferencesStore = mPreferencesManager;
        if (preferencesStore != null) {
            return preferencesStore;
        }

        Intrinsics.throwUninitializedPropertyAccessException("mPreferencesManager");
        return null;
    }

    /**
     * Returns null until the interior child exists, so the caller must handle a missing
     * dispatcher.
     */
    public final Smartview360Activity.TouchDispatcher getInteriorCallback() {
        return interiorFragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Captured before injection and reused by every transaction in this class.
        fragmentManager = getChildFragmentManager();
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        DriversGuideApplication.Companion.getAppComponent(requireContext).injectSmartviewFragment(this);
        Bundle arguments = getArguments();
        String subtitleTitle = arguments != null ? arguments.getString("subtitle") : null;
        if (subtitleTitle != null) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            // Upper-casing uses the device's default locale, so the result can differ between
            // languages.
            subtitleTitle = subtitleTitle.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(subtitleTitle, "toUpperCase(...)");
        }

        subtitle = subtitleTitle;
        // getPreferencesManager throws unless the injection above filled the field; the FAB model
        // likewise needs the injected ManualStore.
        viewModel = new SmartviewViewModel(requireContext, getPreferencesManager());
        searchFabViewModel = createSearchFabViewModel();
        // A fresh start ends here; the rest runs only when recreating from saved state.
        if (bundle == null) {
            return;
        }

        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
            fragmentManager = null;
        }
        // Each restored child is removed in its own transaction and both references are cleared,
        // so later code creates new children bound to this new view model.
        for (Fragment fragment : (List<Fragment>) fragmentManager.getFragments()) {
            FragmentManager fragmentManager2 = this.fragmentManager;
            if (fragmentManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
                fragmentManager2 = null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
            fragmentTransaction.remove(fragment).commit();
        }

        interiorFragment = null;
        exteriorFragment = null;
        SmartviewViewModel smartviewViewModel = viewModel;
        if (smartviewViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel = null;
        }
        // Reads back the values onSaveInstanceState wrote: the flag maps 1 to true, and a missing
        // page index or offset arrives as -1.
        smartviewViewModel.setSpinMode(
            bundle.getInt("is_interior", 0) == 1
        );

            SmartviewViewModel smartviewViewModel2 = viewModel;
            if (smartviewViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                smartviewViewModel2 = null;
            }
        smartviewViewModel2.setPageIndex(bundle.getInt("exterior_current_angle", -1));

        SmartviewViewModel smartviewViewModel3 = viewModel;
        if (smartviewViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel3 = null;
        }
        smartviewViewModel3.setOffsetY(bundle.getInt("exterior_current_position", -1));
    }

    @Override
    protected SearchToolbar createToolbar() {
        // The default title comes from a string resource and is replaced only for illustration
        // targets below.
        String toolbarTitle = getString(2131886626);
        Bundle arguments = getArguments();

        String targetKey = arguments != null
            ? arguments.getString("parent_target")
            : null;

        if (targetKey != null && !targetKey.isEmpty()) {
            // Kotlin's split keeps empty pieces, both inner and trailing.
            List targetParts = new Regex("/").split(targetKey, 0);

            // trailing empty segments are dropped
            Collection parentList;
            trimmed:
            {
                if (!targetParts.isEmpty()) {
                    // Scans backward to the last non-empty piece. For "a/b//" the pieces are [a,
                    // b, "", ""]; the scan stops at "b", whose nextIndex after previous() is 1, so
                    // take keeps 2 items, giving [a, b].
                    ListIterator listIterator = targetParts.listIterator(targetParts.size());
                    while (listIterator.hasPrevious()) {
                        if (((String) listIterator.previous()).length() != 0) {
                            parentList = CollectionsKt.take(targetParts, listIterator.nextIndex() + 1);
                            break trimmed;
                        }
                    }
                }
                // Reached when the list is empty or every piece is empty, as with "/", so no type
                // segment exists.
                parentList = CollectionsKt.emptyList();
            }

            String[] targetType = (String[]) parentList.toArray(new String[0]);

            // The second segment must match the illustration type value exactly, case included; a
            // one-segment key never qualifies.
            boolean isIllustration = targetType.length > 1 && StringsKt.equals(
                targetType[1], HotspotTargetType.ILLUSTRATION.getValue(), false
            );

            if (isIllustration) {
                Bundle argsForTitle = getArguments();
                String argTitle = argsForTitle != null ? argsForTitle.getString("title") : null;
                // For illustration targets the title argument replaces the default title, and it
                // may be null.
                toolbarTitle = argTitle;
            }
        }

        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        SearchToolbar toolbar = new SearchToolbar(requireContext, toolbarTitle, subtitle);
        return toolbar;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentSmartviewBinding binding = DataBindingUtil.inflate(inflater, 2131558493, container, false);

        // Both views are kept for updateSearchFab and showInterior, which run later.
        onBoardingView = binding.onBoardAnimationView;
        searchFab = binding.searchFab;
        SmartviewViewModel smartviewViewModel = viewModel;
        if (smartviewViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel = null;
        }
        smartviewViewModel.setResetListener(new SmartviewViewModel.ResetListener() {
            @Override
            public void onReset() {

                // Restart is posted to the view's message queue, so it runs later on the UI thread
                // rather than inside the reset callback.
                onBoardingView.post(new Runnable() {
                    @Override
                    public void run() {
                        onBoardingView.restart();
                    }
                });
            }
        });
        SmartviewViewModel smartviewViewModel2 = viewModel;
        if (smartviewViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel2 = null;
        }
        binding.setViewModel(smartviewViewModel2);

        BookmarkAdapter bookmarkAdapter = searchFabViewModel;
        if (bookmarkAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchFabViewModel");
            bookmarkAdapter = null;
        }
        binding.setSearchFabViewModel(bookmarkAdapter);

        Fragment fragment = null;
        // The exterior child is added only when none exists. After a restore, onCreate cleared the
        // reference, so a new one is added here.
        if (exteriorFragment == null) {
            SmartviewFragment2.Factory companion = SmartviewFragment2.factory;
            SmartviewViewModel smartviewViewModel3 = viewModel;
            if (smartviewViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                smartviewViewModel3 = null;
            }
            SmartviewFragment2 exterior = companion.newInstance(smartviewViewModel3);
            exteriorFragment = exterior;

            FragmentManager fragmentManager = this.fragmentManager;
            if (fragmentManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
                fragmentManager = null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            SmartviewFragment2 smartviewFragment = exteriorFragment;
            if (smartviewFragment != null) {
                fragment = (Fragment) smartviewFragment;
                // Tagged with the class's simple name; the interior child later joins this same
                // container under its own tag.
                fragmentTransaction.add(2131361950, fragment, SmartviewFragment2.class.getSimpleName()).commit();
            } else {
                // exterior fragment not initialized
                Timber.e("onCreateContentView: mExteriorFragment is null");
            }
        }

        // Observing starts only after the exterior child is added, so a mode change has an
        // exterior child to show or hide.
        observeViewModel();

            // Landscape counts as not portrait: a phone turned sideways hides the FAB unless it
            // has a large screen.
            updateSearchFab(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        // Only recreation builds the interior child here; a fresh start waits for the first mode
        // change.
        if (savedInstanceState != null) {

            Bundle initState = savedInstanceState;
            PanoramaRotation rotation = new PanoramaRotation();
            // Missing keys give a zoom of -1 and zero for each angle.
            int zoomLevel = initState.getInt("interior_zoom_level", -1);
            rotation.setValues(
                initState.getFloat("interior_zpitch"),
                initState.getFloat("interior_yaw"),
                initState.getFloat("interior_roll")
            );

            initializeInteriorFragment(rotation, zoomLevel);
            SmartviewViewModel smartviewViewModel4 = viewModel;
            if (smartviewViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                smartviewViewModel4 = null;
            }
            // Applies visibility from isExteriorMode, passed as the interior flag, just as
            // onSaveInstanceState stores it under is_interior.
            showInterior(smartviewViewModel4.isExteriorMode());
        }

        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        super.onConfigurationChanged(configuration);
        // Orientation changes re-run the FAB rule with the new orientation.
        updateSearchFab(configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        SmartviewViewModel smartviewViewModel = viewModel;
        if (smartviewViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel = null;
        }
        // These keys pair with the reads in onCreate and createContentView, so renaming a key on
        // one side breaks restore.
        bundle.putInt(
            "is_interior",
            smartviewViewModel.isExteriorMode() ? 1 : 0
        );

        SmartviewViewModel smartviewViewModel2 = viewModel;
        if (smartviewViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel2 = null;
        }
        bundle.putInt("exterior_current_angle", smartviewViewModel2.getPageIndex());

        SmartviewViewModel smartviewViewModel3 = viewModel;
        if (smartviewViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel3 = null;
        }
        bundle.putInt("exterior_current_position", smartviewViewModel3.getOffsetY());

        // Interior state is saved only when the interior child exists; otherwise a restore reads
        // defaults. The rotation is the live look-at rotation or zeros, and the zoom is the field
        // of view, or 1 when the child has no controller.
        if (interiorFragment != null) {
            PanoramaFragment panoramaFragment = interiorFragment;

            PanoramaRotation rotation = panoramaFragment.getInitialRotation();
            int zoomLevel = panoramaFragment.getZoomLevel();
            bundle.putInt("interior_zoom_level", zoomLevel);
            bundle.putFloat("interior_yaw", rotation.yaw);
            bundle.putFloat("interior_zpitch", rotation.pitch);
            bundle.putFloat("interior_roll", rotation.roll);
        }
    }

    @Override
    protected void onBackPressed() {
        BookmarkAdapter bookmarkAdapter = searchFabViewModel;
        if (bookmarkAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchFabViewModel");
            bookmarkAdapter = null;
        }
        // The FAB model handles the back press first; the base handling runs only when it returns
        // false.
        if (!bookmarkAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Needs the injected ManualStore, so it is called from onCreate after injection; the model
     * starts collapsed.
     */
    private final BookmarkAdapter createSearchFabViewModel() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        ManualStore manualRepository = getManualStore();
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(requireContext, manualRepository);
        bookmarkAdapter.collapse();
        return bookmarkAdapter;
    }

    /**
     * Creates and adds the interior child only once; later calls just rebind the current view
     * model and ignore the rotation and zoom arguments.
     */
    private final void initializeInteriorFragment(PanoramaRotation panoramaRotation, int zoomLevel) {
        Fragment fragment = interiorFragment;
        SmartviewViewModel smartviewViewModel = null;
        if (fragment == null) {
            PanoramaFragment.Companion companion = PanoramaFragment.Companion;
            SmartviewViewModel smartviewViewModel2 = viewModel;
            if (smartviewViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                smartviewViewModel2 = null;
            }
            PanoramaFragment panoramaWithRotation = companion.createWithState(smartviewViewModel2, panoramaRotation, zoomLevel);
            interiorFragment = panoramaWithRotation;

            SmartviewViewModel smartviewViewModel3 = viewModel;
            if (smartviewViewModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                smartviewViewModel3 = null;
            }
            // The new child becomes the toggle listener, so gyro toggles reach its controller.
            smartviewViewModel3.setToggleListener(interiorFragment);

            FragmentManager fragmentManager2 = this.fragmentManager;
            if (fragmentManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
                fragmentManager2 = null;
            }
            FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "beginTransaction(...)");
            int fragmentContainer = 2131361950;

            PanoramaFragment panoramaFragment = interiorFragment;
            if (panoramaFragment != null) {
                Fragment panel = panoramaFragment;
                // Added to the same container as the exterior child, so both stay attached and
                // showInterior picks one by show and hide.
                fragmentTransaction.add(
                    fragmentContainer, panel, PanoramaFragment.class.getSimpleName()
                ).commit();
            } else {

                Timber.e("initializeInteriorFragment(): mInteriorFragment is null");
            }
        } else if (fragment != null) {
            PanoramaFragment panoramaFragment2 = interiorFragment;

            SmartviewViewModel smartviewViewModel4 = viewModel;
            if (smartviewViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            } else {
                smartviewViewModel = smartviewViewModel4;
            }
            // An existing child is rebound to the current view model; a null view model throws in
            // the check just above.
            panoramaFragment2.setViewModel(smartviewViewModel);
        }
    }

    private final void observeViewModel() {
        SmartviewViewModel smartviewViewModel = viewModel;
        if (smartviewViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel = null;
        }
        smartviewViewModel.setModeListener(new SmartviewViewModel.ModeChangeListener() {

            @Override
            public void onModeChanged(boolean interior) {
                showInterior(interior);
            }

        });
    }

    /**
     * Makes sure an interior child exists by calling initializeInteriorFragment with no rotation
     * and zoom -1; on first creation this gives the controller its default start state.
     */
    private final void showInterior(boolean interior) {
        initializeInteriorFragment(null, -1);
        if (interiorFragment != null) {
            // Showing resets the panorama camera; hiding does nothing there.
            interiorFragment.onPanoramaVisibility(interior);
        }

        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
            fragmentManager = null;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "beginTransaction(...)");
        Fragment fragment = interiorFragment;
        if (fragment != null) {
            SmartviewFragment2 smartviewFragment = exteriorFragment;
            if (smartviewFragment != null) {
                Fragment exteriorF = (Fragment) smartviewFragment;

                // With interior true the panorama is shown and the exterior hidden, and false does
                // the reverse, all in one commit; if either child is missing, nothing changes.
                Fragment firstList = interior ? fragment : exteriorF;

                Fragment secondList = interior ? exteriorF : fragment;

                Fragment secondG = secondList;

                FragmentTransaction firstStep = fragmentTransaction.show(firstList);
                FragmentTransaction secondStep = firstStep.hide(secondG);
                secondStep.commit();

                if (interior) {
                    OnBoardAnimationView binding = this.onBoardingView;

                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mOnBoardingView");
                        binding = null;
                    }
                    // Entering the interior hides the onboarding animation if it is visible.
                    if (binding.getVisibility() == View.VISIBLE) {
                        binding = this.onBoardingView;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mOnBoardingView");
                            binding = null;
                        }
                        binding.setVisibility(View.GONE);
                    }

                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    /**
     * One rule drives three things: the FAB model, the view model's loaded flag and the FAB view
     * are all on when the screen is portrait or large. For example, a landscape phone gives false,
     * and the FAB becomes GONE.
     */
    private final void updateSearchFab(boolean portrait) {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        BookmarkAdapter bookmarkAdapter = searchFabViewModel;
        if (bookmarkAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchFabViewModel");
            bookmarkAdapter = null;
        }
        boolean searchVisible = portrait || ActivityUtils.isLargeScreen(requireContext);
        bookmarkAdapter.setVisible(searchVisible);
        SmartviewViewModel smartviewViewModel = viewModel;
        if (smartviewViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            smartviewViewModel = null;
        }
        boolean visible = portrait || ActivityUtils.isLargeScreen(requireContext);
        smartviewViewModel.setLoaded(visible);
        if (portrait || ActivityUtils.isLargeScreen(requireContext)) {
            getSearchFab().setVisibility(View.VISIBLE);
            return;
        }
        getSearchFab().setVisibility(View.GONE);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Null target and entry values are stored as empty strings, so the non-empty check in
         * createToolbar skips them; title and subtitle are stored as given and may be null.
         */
        public final SmartviewFragment newInstance(String targetKey, String entryTarget, String title, String subtitle) {
            SmartviewFragment fragment = new SmartviewFragment();
            Bundle args = new Bundle();
            String safeTarget = targetKey != null ? targetKey : "";
            args.putString("parent_target", safeTarget);
            String safeEntry = entryTarget != null ? entryTarget : "";
            args.putString("picture_search_entry_target", safeEntry);
            args.putString("title", title);
            args.putString("subtitle", subtitle);

            fragment.setArguments(args);
            return fragment;
        }

    }
}

/*
 * Screen that shows one picture search entry together with a bookmark floating button. onCreate
 * injects dependencies and reads the subtitle and entry target from arguments written by FACTORY.
 * createContentView runs later, so it can rely on mTarget: it creates the bookmark adapter and an
 * entry view model, which loads the entry through the manual store. An empty target loads the
 * starting entry. The toolbar shows the passed title only when the parent target's second path
 * segment equals the illustration target type.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import binding.FragmentPictureSearchBinding;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;

import app.guide.BaseFragment2;

import logging.Logger;

import io.reactivex.Single;

import app.repository.ManualStore;

import app.ui.home.BookmarkAdapter;
import app.ui.home.SearchToolbar;

import java.util.Locale;

import com.sysalio.driversguidecore.model.data.PictureSearchEntry;

/**
 * Fragment to search in an illustration picture and select a part of the picture.
 * This only displays predefined hotspots.
 */
public final class PictureSearchFragment extends BaseFragment2 {

    /**
     * The factory's constructor is private, so this is its only instance.
     */
    public static final PictureSearchFragmentFactory FACTORY =
        new PictureSearchFragmentFactory();

    private String mTarget;
    private String mSubtitle;
    private BookmarkAdapter mSearchFabViewModel;

    /**
     * Public so FragmentInjector.setManualStore can assign it. It stays null until something sets
     * it.
     */
    public ManualStore mManualStore;

    private PictureSearchEntryViewModel createViewModel() {
        Context context = requireContext();
        PictureSearchEntryViewModel adapter = new PictureSearchEntryViewModel(context);
        // No scheduler is applied, so setEntry runs on whichever thread the store's Single emits
        // on. On error the failure is logged and the model keeps no entry, so the illustration
        // stays hidden.
        Single.just(mTarget)
            .flatMap(
                entryTarget -> {
                    // An empty string is what onCreate stores when the target argument is missing.
                    if (entryTarget.length() == 0) {
                        return (Single<PictureSearchEntry>) getManualStore().getStartingPictureSearchEntry();
                    } else {
                        return (Single<PictureSearchEntry>) getManualStore().getPictureSearchEntry(entryTarget);
                    }
                })
            .subscribe(
                entry -> {
                    adapter.setEntry(entry);
                },
            throwable -> {
                    Logger.INSTANCE.e(throwable, "Failed to find picture search entry");
                }
            );
        return adapter;
    }

    @Override
    protected SearchToolbar createToolbar() {
        String title = getString(R.string.title_activity_browse);
        Bundle intentExtras = getArguments();
        if (intentExtras != null) {
            String parentTarget = requireArguments().getString("parent_target");
            if (parentTarget != null && parentTarget.length() > 0) {
                // A limit of -1 keeps trailing empty segments, so "a/b/" gives a, b and an empty
                // last segment, and b is compared. The parent target needs at least one slash,
                // otherwise index 1 is out of range.
                String[] parentTargetSegments = parentTarget.split("/", -1);
                boolean openedFromIllustration =
                    parentTargetSegments[1].equals(HotspotTargetType.ILLUSTRATION.getValue());
                // The title becomes null if the arguments carry no "title" value.
                title = openedFromIllustration ? requireArguments().getString("title") : title;
            }
        }
        return new SearchToolbar(
            requireContext(),
            title,
            mSubtitle
        );
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DriversGuideApplication.Companion.getAppComponent(requireContext()).inject(this);

        String subtitleExtra = null;
        String targetExtra = null;
        Bundle intentExtras = getArguments();
        if (intentExtras != null) {
            // The subtitle is uppercased using the device's default locale.
            subtitleExtra = String.valueOf(requireArguments().getString("subtitle"))
                .toUpperCase(Locale.getDefault());
            targetExtra = requireArguments().getString("picture_search_entry_target");
        }
        mSubtitle = subtitleExtra;
        // Storing an empty string rather than null tells createViewModel to fetch the starting
        // entry.
        mTarget = targetExtra != null ? targetExtra : "";
    }

    private BookmarkAdapter createFabViewModel() {
        Context context = requireContext();
        BookmarkAdapter adapter = new BookmarkAdapter(context, getManualStore());
        adapter.setPictureSearchAvailable(false);
        return adapter;
    }

    @Override
    protected void onBackPressed() {
        // The field is assigned in createContentView, so back handling depends on the view having
        // been created. The bookmark adapter gets the first chance, and super runs only if it did
        // not handle the press.
        if (!mSearchFabViewModel.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected View createContentView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        FragmentPictureSearchBinding binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_search_by_illustration, container, false);
        // The floating button model is kept in a field for onBackPressed. The entry model is held
        // only by the binding.
        mSearchFabViewModel = createFabViewModel();
        binding.setViewModel(createViewModel());
        binding.setSearchFabViewModel(mSearchFabViewModel);
        return binding.getRoot();
    }

    public final ManualStore getManualStore() {
        return mManualStore;
    }

    public static final class PictureSearchFragmentFactory {

        private PictureSearchFragmentFactory() {
        }

        /**
         * A null parent target, entry target or subtitle is stored as an empty string. The title
         * is stored as given and may be null.
         */
        public final PictureSearchFragment newInstance(
            String parentTarget, String entryTarget, String title, String subtitle) {
            PictureSearchFragment pictureSearchFragment = new PictureSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("parent_target", parentTarget == null ? "" : parentTarget);
            bundle.putString("picture_search_entry_target", entryTarget == null ? "" : entryTarget);
            bundle.putString("title", title);
            bundle.putString("subtitle", subtitle == null ? "" : subtitle);
            pictureSearchFragment.setArguments(bundle);
            return pictureSearchFragment;
        }
    }
}

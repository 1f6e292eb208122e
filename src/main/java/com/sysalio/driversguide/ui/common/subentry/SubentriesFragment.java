/*
 * Shows the contents items of one manual link, read from the fragment arguments, through a view
 * model and a bookmark adapter. When the first item is an animation, it adds toolbar actions to
 * download or delete the animations. onCreate injects the store, reads the link and registers a
 * result launcher that hands each result to the view model along with the request index that
 * activityStarter saved. createContentView binds the view model's loading and error streams to a
 * progress dialog and an error dialog, then loads the items. Downloads go through a confirmation
 * dialog and then a progress dialog, and both report back as fragment results under fixed request
 * keys.
 */
package com.sysalio.driversguide.ui.common.subentry;

import app.guide.BaseFragment2;

import binding.SubentriesBinding;

import app.repository.ManualStore;

import download.DownloadManager;

import app.brand.UserFacingError;

import animation.AnimationDownloader;

import app.ui.home.BookmarkAdapter;
import home.DownloadConfirmationDialog;
import app.ui.home.DownloadProgressDialog;
import app.ui.home.ErrorDialogFragment;
import app.ui.home.FabUtils;
import app.ui.home.SearchToolbar;

import ui.subentry.SubentryListViewModel;
import ui.subentry.ActivityStarter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.AnimationItem;
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import rentanix.ui.ManualDialogFragment;

import org.joda.time.DateTime;

import app.support.ActivityUtilsKt;

import app.analytics.events.AnimationEvent;
import app.analytics.events.EventDispatcher;

import app.error.ErrorReporter;
import logging.Logger;

/**
 * Shows the sub-entries of a manual link and lets the user download or delete their animations.
 */
public final class SubentriesFragment extends BaseFragment2 {

    /**
     * Holds the factory that builds a fragment with its arguments already set.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Argument keys that newInstance writes; onCreate reads the link back and createContentView
     * reads the item type back.
     */
    private static final String MANUAL_LINK = "manual_link";
    private static final String CONTENTS_ITEM_TYPE = "table_of_contents_item_type";

    /**
     * Filled by the injection in onCreate and read through getManualStore, which throws while it
     * is still unset.
     */
    public ManualStore manualStore;
    /**
     * Hands out download ids and start times; when it is null, startDownload creates no
     * downloader.
     */
    public DownloadManager downloadTracker;
    private SubentriesBinding binding;
    private SubentryListViewModel subentriesViewModel;
    /**
     * Id of the latest download, used to look up its start time and to cancel it in onDestroy.
     */
    private UUID manualUuid;
    private AnimationDownloader downloadService;
    /**
     * The last list that loadSubEntries delivered; hasSubEntries inspects only its first element.
     */
    private List<?> subEntries;
    /**
     * Both menu items stay null until onCreateOptionsMenu inflates the menu, so
     * refreshDownloadMenu checks each one before use.
     */
    private MenuItem downloadMenuItem;
    private MenuItem cancelDownloadMenuItem;

    private ManualLink manualLink;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Stays -1 until the first launch; only one index is held, so a second launch before the first
     * result arrives overwrites it.
     */
    private int requestIndex = -1;

    /**
     * Handed to the view model, which starts activities through it; the saved index is paired with
     * the result in the callback registered in onCreate.
     */
    private final ActivityStarter activityStarter = new ActivityStarter() {
        @Override
        public void startActivityForResult(Intent intent, int requestIndex) {
            SubentriesFragment.this.requestIndex = requestIndex;
            resultLauncher.launch(intent);
        }
    };

    /**
     * Only a MetadataException carries a user-facing error; any other error is reported and shown
     * with a null one.
     */
    private void showIntentResolveError(Throwable error) {
        UserFacingError brand = null;
        if (error instanceof MetadataException) {
            brand = ((MetadataException) error).getUserFacingError();
        }
        ErrorReporter.INSTANCE.report(error, brand);
        // The fourth argument is left to its default value (mask 8).
        DialogFragment errorFragment = ErrorDialogFragment.factory.newInstanceWithMessageId(R.string.generic_error_message_try_again, brand, false);
        errorFragment.show(getChildFragmentManager(), "intent_resolve_error");
    }

    /**
     * Asks the tracker for a new id and starts the downloader with the manual's VIN only when an
     * id exists; the progress dialog is shown either way with that id.
     */
    private void startDownload(Manual manual) {
        manualUuid = downloadTracker != null ? downloadTracker.newDownloadId() : null;
        if (manualUuid != null) {
            downloadService = new AnimationDownloader(requireContext().getApplicationContext());
            downloadService.start(manualUuid, manual.getVin());
        }
        DialogFragment progressDialog = DownloadProgressDialog.factory.newInstance(manualUuid, "subentries_download_progress_fragment_request_code");
        // The listener is tied to this fragment's lifecycle, and registering it again under the
        // same key replaces the earlier one.
        getParentFragmentManager().setFragmentResultListener("subentries_download_progress_fragment_request_code", this, (key, bundle) -> {
            Intrinsics.checkNotNullParameter(key, "requestKey");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            if (Intrinsics.areEqual(key, "subentries_download_progress_fragment_request_code")) {
                int resultCode = bundle.getInt("download_progress_result_code_key");
                if (resultCode == Activity.RESULT_OK) {
                    // A restart fetches the current manual again and goes back through
                    // trackManualView, which starts a new download and sends another confirmed
                    // event.
                    boolean isRestart = bundle.getBoolean("restart_download", false);
                    if (isRestart) {
                        getManualStore().getCurrentManual()
                                .subscribe(
                                        m -> {
                                            if (m != null) trackManualView(m);
                                        },
                                        error -> Logger.INSTANCE.error(error, "Error restarting video download")
                                );

                    } else {
                        boolean isFinished = bundle.getBoolean("download_complete", false);
                        if (isFinished) {
                            refreshDownloadMenu();
                            // With no stored start time, now is used, so the elapsed time is about
                            // 0; for example, a start of 1,000 ms and a now of 61,000 ms give
                            // 60000.0 ms.
                            Long storedStartTime = manualUuid != null && downloadTracker != null
                                    ? downloadTracker.getStartTime(manualUuid)
                                    : null;
                            long startTime = storedStartTime != null ? storedStartTime : new Date().getTime();
                            double elapsedMillis = new Date().getTime() - startTime;
                            AnimationEvent.DownloadFinished event = new AnimationEvent.DownloadFinished(elapsedMillis);
                            EventDispatcher.INSTANCE.dispatch(event);
                        }
                    }
                }
            }
        });
        progressDialog.show(getParentFragmentManager(), "download_progress");
    }

    /**
     * Shows a non-cancelable dialog under a fixed tag while loading, and removes it by that tag
     * afterwards; if no dialog has the tag, nothing happens.
     */
    private void setIntentResolveProgress(boolean loading) {
        if (loading) {
            DialogFragment dialogFragment = ManualDialogFragment.Companion.newInstance();
            dialogFragment.setCancelable(false);
            dialogFragment.show(getChildFragmentManager(), "intent_resolve_progress");
        } else {
            Fragment dialogFragment = getChildFragmentManager().findFragmentByTag("intent_resolve_progress");
            if (dialogFragment != null) {
                getChildFragmentManager().beginTransaction().remove(dialogFragment).commit();
            }
        }
    }

    /**
     * The options menu is turned on only when the list holds animations, and nothing here turns it
     * off again.
     */
    private void setSubEntries(List<?> subEntries) {
        this.subEntries = subEntries;
        subentriesViewModel.setSubentries((List) subEntries);
        if (hasSubEntries()) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * If all animations are downloaded, only delete is shown; a false or null answer shows only
     * download.
     */
    private void refreshDownloadMenu() {
        getManualStore().areAllAnimationsDownloaded()
                .subscribe(
                        downloaded -> {
                            if (downloadMenuItem != null) {
                                downloadMenuItem.setVisible(!Objects.equals(downloaded, Boolean.TRUE));
                            }
                            if (cancelDownloadMenuItem != null) {
                                cancelDownloadMenuItem.setVisible(Objects.equals(downloaded, Boolean.TRUE));
                            }
                        },
                        error -> Logger.INSTANCE.error(error, "Failed to update download menu state")
                );
    }

    @Override
    public void onDestroy() {
        // Cancels the download this fragment started, so it does not go on after the screen is
        // gone.
        if (downloadService != null) {
            downloadService.cancelDownload(manualUuid);
        }
        downloadService = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The download item first asks for confirmation; the delete item acts at once with no
        // dialog.
        if (menuItem.getItemId() == R.id.mnu_download) {
            showDownloadConfirmation();
            return true;
        } else {
            if (menuItem.getItemId() == R.id.mnu_delete) {
                deleteAnimationsAndRefresh();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The results replace subEntries and the view model's list; failures are only logged, so the
     * previous list stays.
     */
    private void loadSubEntries(ContentsItemType contentsItemType) {
        getManualStore().getContentsItems(contentsItemType, manualLink)
                .subscribe(
                        this::setSubEntries,
                        error -> Logger.INSTANCE.error(error, "Error loading subentries for manual link")
                );
    }

    /**
     * The delete event is sent and the menu refreshed even when there is no current manual; only
     * the delete and the reload need one.
     */
    private void deleteAnimationsAndRefresh() {
        getManualStore().getCurrentManual()
                .subscribe(
                        manual -> {
                            EventDispatcher.INSTANCE.dispatch(AnimationEvent.DeleteConfirmed.INSTANCE);
                            if (manual != null) {
                                getManualStore().deleteAnimations(requireContext(), manual);
                                // The rows were read apart from the current manual and still name the deleted
                                // files, so the videos are read again.
                                loadSubEntries(ContentsItemType.VIDEOS);
                            }
                            refreshDownloadMenu();
                        },
                        error -> Logger.INSTANCE.error(error, "Failed to delete animations")
                );
    }

    /**
     * Starts the download first, then sends an event with the manual date, publishing date and
     * board number, each null when the link or its manual is missing.
     */
    private void trackManualView(Manual manual) {
        startDownload(manual);
        DateTime manualDate = manualLink != null && manualLink.getManual() != null ? manualLink.getManual().getDate() : null;
        String publishingDate = manualLink != null && manualLink.getManual() != null ? manualLink.getManual().getPublishingDate() : null;
        String boardNumber = manualLink != null ? manualLink.getBoardNumber() : null;
        AnimationEvent.DownloadConfirmedWithDetails event = new AnimationEvent.DownloadConfirmedWithDetails(manualDate, publishingDate, boardNumber);
        EventDispatcher.INSTANCE.dispatch(event);
    }

    /**
     * Only a RESULT_OK from the confirmation dialog goes on to fetch the current manual and start
     * the download.
     */
    private void showDownloadConfirmation() {
        DialogFragment dialog = DownloadConfirmationDialog.factory.newInstance("subentries_download_confirmation_request_code");
        getParentFragmentManager().setFragmentResultListener("subentries_download_confirmation_request_code", this, (key, bundle) -> {
            Intrinsics.checkNotNullParameter(key, "requestKey");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            if (Intrinsics.areEqual(key, "subentries_download_confirmation_request_code")) {
                int resultCode = bundle.getInt("video_download_confirmation_result_code_key");
                if (resultCode == Activity.RESULT_OK) {
                    getManualStore().getCurrentManual()
                            .subscribe(
                                    m -> {
                                        if (m != null) trackManualView(m);
                                    },
                                    error -> Logger.INSTANCE.error(error, "Error starting video download")
                            );

                }
            }
        });
        dialog.show(getParentFragmentManager(), "confirm_download_videos");
    }

    protected boolean isSearchable() {
        return true;
    }

    /**
     * The adapter handles back first; when the adapter is null, notHandled is false and the
     * superclass is not called either.
     */
    @Override
    protected void onBackPressed() {
        BookmarkAdapter adapter = binding.getAdapter();
        boolean notHandled = adapter != null && !adapter.handleBackPressed();
        if (notHandled) {
            super.onBackPressed();
        }
    }

    /**
     * The item type is read with the typed helper on SDK 33 and above, and with an untyped read
     * plus an instanceof check below that, so a value of the wrong type becomes null.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subentry, container, false);
        ContentsItemType contentsItemType = null;
        Bundle args = getArguments();
        if (args != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                contentsItemType = (ContentsItemType) ActivityUtilsKt.getSerializable(args, CONTENTS_ITEM_TYPE, ContentsItemType.class);
            } else {
                Object obj = args.getSerializable(CONTENTS_ITEM_TYPE);
                contentsItemType = obj instanceof ContentsItemType ? (ContentsItemType) obj : null;
            }
        }
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        subentriesViewModel = new SubentryListViewModel(context, activityStarter);
        // Loading true or false opens or closes the progress dialog.
        subentriesViewModel.getDistinctLoadingState()
                .subscribe(
                        o -> setIntentResolveProgress((Boolean) o),
                        error -> Logger.INSTANCE.error(error, "Error setting intent resolution state")
                );
        // Each error from intent resolution opens the error dialog.
        subentriesViewModel.getIntentLoadingState()
                .subscribe(
                        error -> showIntentResolveError((Throwable) error),
                        errorHandlingError -> Logger.INSTANCE.error(errorHandlingError, "Error handling intent resolution error")
                );
        Context context2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
        BookmarkAdapter adapter = new BookmarkAdapter(context2, getManualStore());
        getManualStore().hasStartingPictureSearchEntry()
                .subscribe(
                        v -> {
                            // A null availability leaves the adapter's setting unchanged.
                            if (v != null) adapter.setPictureSearchAvailable((Boolean) v);
                        },
                        error -> Logger.INSTANCE.error(error, "Error setting search by illustration availability")
                );
        // Items load only when both the type and the link are present; a missing type is logged,
        // but a missing link is passed over silently.
        if (contentsItemType != null) {
            if (manualLink != null) {
                loadSubEntries(contentsItemType);
            }
        } else {
            Logger.INSTANCE.warn("Error loading subentries for manual link, tableOfContentsItemType is null");
        }
        // The adapter is resumed before the binding receives it together with the view model.
        adapter.resume();
        binding.setAdapter(adapter);
        binding.setViewModel(subentriesViewModel);
        FabUtils.setup(binding.searchFab);
        return binding.getRoot();
    }

    /**
     * The title comes from the link and falls back to an empty string when the link or its title
     * is missing.
     */
    @Override
    protected SearchToolbar createToolbar() {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        String title = manualLink != null ? manualLink.getTitle() : null;
        if (title == null) {
            title = "";
        }
        // The third argument is left to its default value (mask 4).
        return new SearchToolbar(context, title, null, 4, null);
    }

    /**
     * Throws an uninitialized-property exception if injection has not set manualStore.
     */
    public final ManualStore getManualStore() {
        ManualStore manualRepository = manualStore;
        if (manualRepository != null) {
            return manualRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    /**
     * Refreshing means sending a back press, which the adapter gets to handle first.
     */
    public final void refreshView() {
        onBackPressed();
    }

    /**
     * Injection runs first, so manualStore is set before anything reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isAttached = false;
        super.onCreate(savedInstanceState);
        DriversGuideApplication.Companion.getComponent(requireContext()).inject(this);
        ManualLink manualLink = null;
        Bundle args = getArguments();
        if (args != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                manualLink = (ManualLink) ActivityUtilsKt.getSerializable(args, MANUAL_LINK, ManualLink.class);
            } else {
                Object obj = args.getSerializable(MANUAL_LINK);
                manualLink = obj instanceof ManualLink ? (ManualLink) obj : null;
            }
        }
        this.manualLink = manualLink;
        // Without a link, the fragment removes itself and finishes the activity, but only if it is
        // listed in the activity's fragment manager; it returns before the launcher is registered.
        // If it is not listed, it carries on with a null link.
        if (manualLink == null) {
            FragmentActivity activity = getActivity();
            FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
            List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (Intrinsics.areEqual(fragment, SubentriesFragment.this)) {
                        isAttached = true;
                        break;
                    }
                }
            }
            if (isAttached) {
                Logger.INSTANCE.warn("[onCreate] mManualLink null, exiting SubentriesFragment screen");
                fragmentManager.beginTransaction().remove(SubentriesFragment.this).commit();
                FragmentActivity activity2 = getActivity();
                if (activity2 != null) {
                    activity2.finish();
                }
                return;
            }
        }
        // Registering here meets the rule that result launchers are set up before the fragment
        // starts. The callback passes the index saved by activityStarter together with the result
        // code and data.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            subentriesViewModel.onActivityResult(requestIndex, result.getResultCode(), result.getData());
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated only for animation lists; the two items are cached and their
        // visibility is set from the store.
        if (!hasSubEntries()) {
            return;
        }
        inflater.inflate(R.menu.download_toolbar, menu);
        downloadMenuItem = menu.findItem(R.id.mnu_download);
        cancelDownloadMenuItem = menu.findItem(R.id.mnu_delete);
        refreshDownloadMenu();
    }

    /**
     * Only the first element is checked: [AnimationItem, anything] gives true, and an empty list
     * gives false.
     */
    private boolean hasSubEntries() {
        if (!subEntries.isEmpty()) {
            return subEntries.get(0) instanceof AnimationItem;
        }
        return false;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Stores the link and the item type as serializable arguments under the two keys that
         * onCreate and createContentView read.
         */
        public final SubentriesFragment newInstance(ManualLink manualLink, ContentsItemType type) {
            SubentriesFragment fragment = new SubentriesFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(MANUAL_LINK, manualLink);
            bundle.putSerializable(CONTENTS_ITEM_TYPE, type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}

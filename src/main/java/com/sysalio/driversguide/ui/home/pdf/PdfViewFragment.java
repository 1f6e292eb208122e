/*
 * Shows one PDF, loaded either from a raw resource id or from a file path given as a URI string,
 * and can share a path-based file through a FileProvider. The Companion factories write the source
 * and the toolbar title into the arguments bundle. onCreate injects dependencies and resolves the
 * title, createContentView builds the binding and a BookmarkAdapter backed by manualStore, and
 * onViewCreated starts the load. Load failures are logged, shown as a toast and end the host
 * activity. Copies made for sharing are kept in a "sharing" folder under the app's files dir and
 * deleted in onDestroy.
 */
package com.sysalio.driversguide.ui.home.pdf;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import app.binding.FloatingScrollBinding;
import binding.PdfViewBinding;
import app.guide.BaseFragment2;
import app.ui.home.BookmarkAdapter;
import app.ui.home.FabUtils;
import app.ui.home.SearchToolbar;
import app.repository.ManualStore;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.DriversGuideApplication;


import java.io.File;


public final class PdfViewFragment extends BaseFragment2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in createContentView; each later access throws an uninitialized-property exception if it
     * is still null.
     */
    private PdfViewBinding binding;
    /**
     * Filled by the injection in onCreate and read through getManualStore, which throws while it
     * is still null.
     */
    public ManualStore manualStore;
    /**
     * Resolved in onCreate from the arguments or a string resource and read by createToolbar, so
     * the toolbar cannot be built before onCreate.
     */
    private String toolbarTitle;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * onViewCreated takes the resource branch for any id other than -1, so -1 cannot serve as
         * a resource id here.
         */
        public final BaseFragment2 createWithResId(int pdfResId, String toolbarTitle) {
            PdfViewFragment pdfViewFragment = new PdfViewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PdfViewFragment.pdfResId", pdfResId);
            bundle.putString("PdfViewFragment.toolbarTitle", toolbarTitle);
            pdfViewFragment.setArguments(bundle);
            return pdfViewFragment;
        }

        /**
         * No resource id is stored, so onViewCreated reads it as -1 and takes the path branch;
         * only fragments built here give sharePdf a pdfPath to work with.
         */
        public final BaseFragment2 createWithPath(String pdfPath, String toolbarTitle) {
            PdfViewFragment pdfViewFragment = new PdfViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("PdfViewFragment.pdfPath", pdfPath);
            bundle.putString("PdfViewFragment.toolbarTitle", toolbarTitle);
            pdfViewFragment.setArguments(bundle);
            return pdfViewFragment;
        }
    }

    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Runs the same logic as onBackPressed below, so the bookmark adapter gets the first chance to
     * consume the event.
     */
    public final void reloadPdf() {
        onBackPressed();
    }

    private final void showErrorToast() {
        Toast.makeText(getContext(), 2131886529, 0).show();
    }

    /**
     * Returns the "sharing" folder under the app's internal files dir and creates it when absent;
     * sharePdf and onDestroy both rely on this one location.
     */
    private final File getSharingDir() {
        File file = new File(requireContext().getFilesDir(), "sharing");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Success handler for the illustration-search check: it passes the result to the adapter, and
     * a null result fails checkNotNull and throws.
     */
    private static final Unit onSearchAvailabilityLoaded(BookmarkAdapter bookmarkAdapter, Boolean available) {
        Intrinsics.checkNotNull(available);
        bookmarkAdapter.setIllustrationSearchAvailable(available);
        return Unit.INSTANCE;
    }

    /**
     * Adapts a Kotlin function to the RxJava Consumer shape; invokeOnError does the same for the
     * error path.
     */
    private static final void invokeOnSuccess(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static final Unit onSearchAvailabilityError(Throwable throwable) {
        Timber.Forest.e(throwable, "Error setting search by illustration availability");
        return Unit.INSTANCE;
    }

    private static final void invokeOnError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    /**
     * Failure path for file loads: log at debug level, toast the error message, then finish the
     * host activity if one is attached.
     */
    private static final void onPathLoadError(PdfViewFragment fragment, Throwable throwable) {
        Timber.Forest.d(throwable);
        fragment.showErrorToast();
        fragment.finishActivity();
    }

    /**
     * Same steps as onPathLoadError, used for raw resource loads.
     */
    private static final void onResourceLoadError(PdfViewFragment fragment, Throwable throwable) {
        Timber.Forest.d(throwable);
        fragment.showErrorToast();
        fragment.finishActivity();
    }

    // Removes the copies made for sharing
    @Override
    public void onDestroy() {
        // listFiles returns null when the folder cannot be listed; every copy is deleted before
        // the superclass teardown, whichever PDF it came from.
        File[] files = getSharingDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Matches the share item inflated in onCreateOptionsMenu; any other item goes to the
        // superclass.
        if (item.getItemId() == 2131362249) {
            sharePdf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The resource id takes priority: -1, the default when the key is absent, selects the
            // path branch.
            int pdbResId = arguments.getInt("PdfViewFragment.pdfResId", -1);
            if (pdbResId == -1) {
                Bundle arguments2 = getArguments();
                if (arguments2 == null) {
                    return;
                }
                String string = arguments2.getString("PdfViewFragment.pdfPath");
                if (string != null) {
                    String path = Uri.parse(string).getPath();
                    // A URI with no path part gets the fixed relative name instead of null, so a
                    // File can still be constructed.
                    if (path == null) {
                        path = "pdfPathError";
                    }
                    File file = new File(path);
                    PdfViewBinding pdfViewBinding = this.binding;
                    if (pdfViewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        pdfViewBinding = null;
                    }
                    // Swipe, double tap and annotation rendering are enabled the same way in both
                    // branches; a load error goes to onPathLoadError.
                    pdfViewBinding.pdfView.fromFile(file).enableSwipe(true).enableDoubletap(true).enableAnnotationRendering(true).onError(e -> onPathLoadError(this, e)).load();
                }
            } else {
                PdfViewBinding pdfViewBinding2 = this.binding;
                if (pdfViewBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    pdfViewBinding2 = null;
                }
                // The raw resource stream is handed to the view, and an error goes to
                // onResourceLoadError.
                pdfViewBinding2.pdfView.fromStream(getResources().openRawResource(pdbResId)).enableSwipe(true).enableDoubletap(true).enableAnnotationRendering(true).onError(e -> onResourceLoadError(this, e)).load();
            }
        }
    }

    @Override
    protected void onBackPressed() {
        PdfViewBinding pdfViewBinding = this.binding;
        if (pdfViewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            pdfViewBinding = null;
        }
        BookmarkAdapter p = pdfViewBinding.getBookmarkAdapter();
        // With no adapter bound the press is ignored; with one, the superclass sees it only when
        // handleBackPressed reports that it did not consume it.
        if (p != null && !p.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding has to exist before the adapter and the FAB are attached below, and before
        // onViewCreated loads the PDF.
        this.binding = (PdfViewBinding) DataBindingUtil.inflate(inflater, 2131558486, container, false);
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // getManualStore throws if the injection in onCreate has not run, so this depends on
        // onCreate coming first.
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(requireContext, getManualStore());
        // The adapter's illustration-search flag is set asynchronously once this Single emits; on
        // error the failure is only logged and the flag is left untouched.
        Single availability = getManualStore().hasStartingPictureSearchEntry();
        Function1 onLoaded = given -> onSearchAvailabilityLoaded(bookmarkAdapter, (Boolean) given);
        Consumer onSuccess = value -> invokeOnSuccess(onLoaded, value);
        Function1 onFailed = given -> onSearchAvailabilityError((Throwable) given);
        availability.subscribe(onSuccess, value -> invokeOnError(onFailed, value));
        bookmarkAdapter.initialize();
        PdfViewBinding pdfViewBinding = this.binding;
        PdfViewBinding pdfViewBinding2 = null;
        if (pdfViewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            pdfViewBinding = null;
        }
        // Binding the adapter to the layout is what lets onBackPressed reach it through
        // getBookmarkAdapter.
        pdfViewBinding.setBookmarkAdapter(bookmarkAdapter);
        PdfViewBinding pdfViewBinding3 = this.binding;
        if (pdfViewBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            pdfViewBinding3 = null;
        }
        FloatingScrollBinding floatingScrollBinding = pdfViewBinding3.searchFab;
        Intrinsics.checkNotNullExpressionValue(floatingScrollBinding, "searchFab");
        FabUtils.setUp(floatingScrollBinding);
        PdfViewBinding pdfViewBinding4 = this.binding;
        if (pdfViewBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            pdfViewBinding2 = pdfViewBinding4;
        }
        View root = pdfViewBinding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    protected SearchToolbar createToolbar() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        String str = this.toolbarTitle;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
            str = null;
        }
        return new SearchToolbar(requireContext, str, null, 4, null);
    }

    public final ManualStore getManualStore() {
        ManualStore manualStore = this.manualStore;
        if (manualStore != null) {
            return manualStore;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before createContentView reads manualStore.
        DriversGuideApplication.Companion.getAppComponent(requireContext()).inject(this);
        // The share item of the options menu.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        String str = null;
        if (arguments != null) {
            str = arguments.getString("PdfViewFragment.toolbarTitle");
        }
        // A missing bundle, a missing key and a null title all fall back to the same string
        // resource.
        if (str == null) {
            str = getString(2131886530);
            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
        }
        this.toolbarTitle = str;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        inflater.inflate(2131623943, menu);
    }

    /**
     * Only path-based PDFs are shared; without a pdfPath argument, as with resource-based
     * fragments, nothing happens.
     */
    public final void sharePdf() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("PdfViewFragment.pdfPath");
            if (string != null) {
                // Copy the PDF into the sharing folder so it can be handed out through the FileProvider
                String path = Uri.parse(string).getPath();
                if (path == null) {
                    path = "pdfPathError";
                }
                // The copy keeps the last path segment as its name, e.g. "/data/docs/manual.pdf"
                // becomes "manual.pdf" inside the sharing folder.
                File target = new File(getSharingDir(), CollectionsKt.last(StringsKt.split(path, new String[]{"/"}, false, 0)));
                // overwrite is true, so a same-named copy from an earlier share is replaced;
                // copyTo throws if the source file does not exist.
                File copy = FilesKt.copyTo(new File(path), target, true, 8192);
                // The package name is used as the authority, so the app's FileProvider must be
                // declared with that authority and a path covering the sharing folder, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName(), copy);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType("application/pdf");
                Intent chooser = Intent.createChooser(intent, "Share PDF");
                chooser.addFlags(268435457);
                startActivity(chooser);
            }
        }
    }
}

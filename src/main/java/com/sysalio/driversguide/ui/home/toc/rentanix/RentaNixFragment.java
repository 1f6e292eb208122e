/*
 * Shows the children of one manual entry as a subentry list, titled from a manual link. The
 * arguments carry a link target and an entry uid. createContentView inflates the binding, then
 * chains three steps: a store lookup of the entry, wrapping it in a SubentryData, and fetching the
 * link for the target into that same object. On success it calls bindSubentries, which builds the
 * list view model, a bookmark adapter and the toolbar texts. Subentry launches go through the
 * launcher registered in onCreate. The injection in onCreate has to run before createContentView
 * reads manualStore, or getManualStore throws.
 */
package com.sysalio.driversguide.ui.home.toc.rentanix;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import app.binding.FloatingScrollBinding;
import app.binding.RentaNixBinding;
import app.guide.BaseFragment2;
import app.repository.ManualStore;
import app.analytics.AnalyticsTracker;
import app.ui.home.BookmarkAdapter;
import app.ui.home.FabUtils;
import app.ui.home.SearchToolbar;
import ui.subentry.ActivityStarter;
import ui.subentry.SubentryListViewModel;






import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.SubentryFactory;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.List;
import java.util.Locale;

public final class RentaNixFragment extends BaseFragment2 {
    public static final FragmentFactory Companion = new FragmentFactory(null);

    /**
     * Only logs the result, which is not used any further. requestCode is the value the last
     * subentry launch stored, or -1 if there has been none.
     */
    private static final void logActivityResult(RentaNixFragment it, ActivityResult result) {
        Timber.d("[RentaNixSubentriesFragment] StartActivityForResult callback: requestCodeFromAdapter: " + it.requestCode + " resultCode= " + result.getResultCode());
    }

    /**
     * Builds a SubentryData with only the entry set; the link stays null until findLinkForSubentry
     * fills it in. The holder is an inner class, so it needs the fragment instance to be created.
     */
    private static final SubentryData createSubentryData(RentaNixFragment fragment, ManualEntry manualEntry) {
        SubentryData subentryData = fragment.new SubentryData();
        subentryData.setEntry(manualEntry);
        return subentryData;
    }

    /**
     * Only forwards its argument to the function. createContentView uses it as the error handler
     * of the entry load, passing the throwable on to logArticleError.
     */
    private static final void dispatchVisibility(Function1 function, Object obj) {
        function.invoke(obj);
    }

    /**
     * Applies the map function and casts its result; obj must be non-null, or
     * checkNotNullParameter throws.
     */
    private static final SubentryData toSubentryData(Function1 function, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (SubentryData) function.invoke(obj);
    }

    /**
     * Looks up the link for the target string, using an empty string when the argument had none.
     * It maps the found link into the same SubentryData, so the Single emits the object it was
     * given, now with both fields set.
     */
    private static final SingleSource findLinkForSubentry(RentaNixFragment fragment, String str, SubentryData subEntryManualData) {
        Intrinsics.checkNotNullParameter(subEntryManualData, "subEntryManualData");
        Single findManualLink = fragment.getManualStore().getManualLink(str == null ? "" : str);
        Function1 attach = link -> attachLink(subEntryManualData, (ManualLink) link);
        return findManualLink.map(o -> toLinkedSubentryData(attach, o));
    }

    /**
     * Changes the holder in place and returns that same instance instead of a copy.
     */
    private static final SubentryData attachLink(SubentryData subEntryManualData, ManualLink it) {
        subEntryManualData.setLink(it);
        return subEntryManualData;
    }

    private static final SubentryData toLinkedSubentryData(Function1 function, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (SubentryData) function.invoke(obj);
    }

    /**
     * Casts the function's result so flatMap receives the inner Single from findLinkForSubentry.
     */
    private static final SingleSource resolveManualLink(Function1 function, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (SingleSource) function.invoke(obj);
    }

    /**
     * Returns Unit only so it can act as a Function1 inside the success consumer.
     */
    private static final Unit showSubentries(RentaNixFragment fragment, SubentryData subentryManualData) {
        Intrinsics.checkNotNullParameter(subentryManualData, "subentryManualData");
        fragment.bindSubentries(subentryManualData);
        return Unit.INSTANCE;
    }

    private static final void dispatchLoaded(Function1 function, Object obj) {
        function.invoke(obj);
    }

    /**
     * Receives a failure of the entry lookup or the link lookup. The chain has no retry, so
     * bindSubentries is not called and the binding gets no view model or adapter.
     */
    private static final Unit logArticleError(Throwable error) {
        Timber.e(error, "Error locating manual's article");
        return Unit.INSTANCE;
    }

    /**
     * Static access to the launcher field, which stays null until onCreate registers it.
     */
    public static final ActivityResultLauncher getResultLauncher(RentaNixFragment fragment) {
        return fragment.resultLauncher;
    }

    /**
     * Overwrites the stored request code, which feeds only the log message in logActivityResult.
     */
    public static final void setRequestCode(RentaNixFragment fragment, int i) {
        fragment.requestCode = i;
    }

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        public FragmentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores both values under the keys that RentaNixSubentriesActivity uses and
         * createContentView reads back. A null target is stored as given and replaced by an empty
         * string only at the link lookup.
         */
        public final RentaNixFragment newInstance(String manualLinkTarget, int sourceEntryUId) {
            RentaNixFragment fragment = new RentaNixFragment();
            Bundle extras = new Bundle();
            extras.putString("manual_link_target", manualLinkTarget);
            extras.putInt("manual_entry_uid", sourceEntryUId);
            fragment.setArguments(extras);
            return fragment;
        }
    }

    /**
     * Filled by the injection in onCreate; getManualStore throws while it is still null.
     */
    public ManualStore manualStore;
    public AnalyticsTracker tracker;
    /**
     * Initialized when the view is created.
     */
    private RentaNixBinding binding;
    /**
     * Registered in onCreate and used by the ActivityStarter that bindSubentries creates.
     */
    private ActivityResultLauncher resultLauncher;
    /**
     * Stays -1 until a subentry launch stores its code.
     */
    private int requestCode = -1;


    /**
     * Mutable holder passed along the load chain: the entry is set first, the link second, and
     * then bindSubentries reads both.
     */
    public final  class SubentryData {
        public SubentryData() {

        }

        private ManualEntry entry;
        private ManualLink link;

        public final ManualEntry getEntry() {
            return entry;
        }

        public final ManualLink getLink() {
            return link;
        }

        public final void setEntry(ManualEntry manualEntry) {
            this.entry = manualEntry;
        }

        public final void setLink(ManualLink manualLink) {
            this.link = manualLink;
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if injection has not run yet, so the null return
     * after it is not reached.
     */
    public final ManualStore getManualStore() {
        ManualStore manualRepository = this.manualStore;
        if (manualRepository != null) {
            return manualRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mManualStore");
        return null;
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    public final void navigateBack() {
        onBackPressed();
    }

    @Override
    protected void onBackPressed() {
        RentaNixBinding rentaNixBinding = this.binding;
        // binding exists only after createContentView, so a back press before that point throws
        // here.
        if (rentaNixBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rentaNixBinding = null;
        }
        BookmarkAdapter adapter = rentaNixBinding.getAdapter();
        // Back proceeds when no adapter is bound, or when the bound adapter's search menu was not
        // open; a press that closes the open menu goes no further.
        if (adapter == null || !adapter.handleBackPressed()) super.onBackPressed();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is not attached to the container here, because the root is returned as the
        // content view.
        this.binding = (RentaNixBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_owners_manual_subentries, container, false);
        final String string = requireArguments().getString("manual_link_target");
        // The factory always puts this key; when it is missing, getInt yields 0.
        final int uid = requireArguments().getInt("manual_entry_uid");
        // The lookups start before the root view is returned. Their results arrive through the
        // subscription below, and by then binding has already been assigned above.
        Single entrySingle = getManualStore().getManualEntry(uid);

        Function1 toSubentry = entry -> createSubentryData(this, (ManualEntry) entry);
        Single subentrySingle = entrySingle.map(o -> toSubentryData(toSubentry, o));

        Function1 findLink = data -> findLinkForSubentry(this, string, (SubentryData) data);
        Single linkedSingle = subentrySingle.flatMap(o -> resolveManualLink(findLink, o));

        Function1 show = data -> showSubentries(this, (SubentryData) data);
        Consumer onLoaded = o -> dispatchLoaded(show, o);
        Function1 logError = error -> logArticleError((Throwable) error);
        // Success hands the fully linked SubentryData to bindSubentries, and an error from either
        // lookup goes to logArticleError.
        linkedSingle.subscribe(onLoaded, o -> dispatchVisibility(logError, o));

        RentaNixBinding rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rentaNixBinding = null;
        }
        View root = rentaNixBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    protected SearchToolbar createToolbar() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        return new SearchToolbar(requireContext, null, null, 6, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills manualStore and tracker; it has to come before any call to
        // getManualStore.
        DriversGuideApplication.Companion.getComponent(requireContext()).inject(this);

        // AndroidX requires registerForActivityResult to be called while the fragment is being
        // created, so it is done here and not in bindSubentries, which runs later.
        resultLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), it -> logActivityResult(this, (ActivityResult) it));
    }

    private final void bindSubentries(SubentryData subentryManualData) {
        ManualEntry entry = subentryManualData.getEntry();
        ManualLink link = subentryManualData.getLink();

        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // Without an entry nothing is bound: the list, the adapter, the toolbar texts and the
        // search FAB setup below are all skipped.
        if (entry == null) return;
        // Routes the view model's launches, which carry request codes, into the launcher, which
        // has none. The code is kept only so logActivityResult can print it.
        SubentryListViewModel subentryListViewModel = new SubentryListViewModel(context, new ActivityStarter(){

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                RentaNixFragment.this.requestCode = requestCode;
                ActivityResultLauncher launcher = RentaNixFragment.this.resultLauncher;
                if (launcher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("resultLauncher");
                    launcher = null;
                }
                launcher.launch(intent);

            }
        });

        List list;
        // With no link, or when the factory returns null, the list falls back to empty, so
        // setSubentries does not receive null.
        if(link == null || (list = SubentryFactory.Companion.getSubentries(entry.getChildren(), ContentsItemType.OWNERS_MANUAL, link)) == null){
            list = CollectionsKt.emptyList();
        }

        subentryListViewModel.setSubentries(list);

        BookmarkAdapter bookmarkAdapterBinding = new BookmarkAdapter(context, this.getManualStore());

        // Picture search availability arrives asynchronously, so the adapter's flag can change
        // after the adapter is bound below. A lookup error only logs and leaves the adapter's
        // setting untouched.
        Single singleBinding = this.getManualStore().hasStartingPictureSearchEntry();

        Function1 setVisible = visible -> setSearchFabVisible(bookmarkAdapterBinding, (Boolean) visible);
        Consumer onVisibility = o -> forwardFabVisibility(setVisible, o);
        Function1 logError = error -> logFabVisibilityError((Throwable) error);
        singleBinding.subscribe(onVisibility, o -> forwardFabVisibilityError(logError, o));

        SearchToolbar searchToolbar = this.getToolbarViewModel();
        String string = "";
        String title;
        // The title becomes empty when either the link or its title is null.
        if (link == null || (title = link.getTitle()) == null) {
            title = "";
        }
        searchToolbar.setTitle(title);

        searchToolbar = this.getToolbarViewModel();
        // The subtitle is the entry title in upper case under the device locale; for example, an
        // entry titled Brakes shows BRAKES. A null title leaves the empty default.
        String name = entry.getTitle();
        if (name != null) {
            String upperName = name.toUpperCase(Locale.getDefault());
            if (upperName != null) {
                string = upperName;
            }
        }
        searchToolbar.setSubtitle(string);

        RentaNixBinding rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rentaNixBinding = null;
        }
        rentaNixBinding.setViewModel(subentryListViewModel);

        bookmarkAdapterBinding.resume();

        rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rentaNixBinding = null;
        }
        // Once set, onBackPressed can consult the adapter; before this point, back goes straight
        // to the base class.
        rentaNixBinding.setAdapter(bookmarkAdapterBinding);

        rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            rentaNixBinding = null;
        }
        FloatingScrollBinding searchFab = rentaNixBinding.searchFab;
        Intrinsics.checkNotNullExpressionValue(searchFab, "searchFab");
        FabUtils.setup(searchFab);

    }

    private static final Unit setSearchFabVisible(BookmarkAdapter adapter, Boolean bool) {
        // Throws if the Single emitted null; otherwise the flag is passed straight to the adapter.
        Intrinsics.checkNotNull(bool);
        adapter.setPictureSearchAvailable(bool);
        return Unit.INSTANCE;
    }

    private static final void forwardFabVisibility(Function1 function, Object obj) {
        function.invoke(obj);
    }

    private static final Unit logFabVisibilityError(Throwable it) {
        Timber.e(it, "Error setting search by illustration visibility.");
        return Unit.INSTANCE;
    }

    private static final void forwardFabVisibilityError(Function1 function, Object obj) {
        function.invoke(obj);
    }

}

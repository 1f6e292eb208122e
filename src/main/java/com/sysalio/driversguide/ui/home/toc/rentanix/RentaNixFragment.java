package com.sysalio.driversguide.ui.home.toc.rentanix;

import app.binding.FloatingScrollBinding;
import app.binding.RentaNixBinding;
import app.guide.BaseFragment2;
import app.repository.ManualRepository;
import app.tracking.Tracker;
import app.ui.home.BookmarkAdapter;
import app.ui.home.FabUtils;
import app.ui.home.SearchToolbar;
import ui.subentry.ActivityStarter;
import ui.subentry.SubentryListViewModel;

import G4.p_2;

import S4.l_2;

import T4.g_2;
import T4.m_2;

import h4.o_2;

import m4.e_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.c_2;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.SubentryFactory;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import java.util.List;
import java.util.Locale;

/**
 * Shows the subentries of one manual entry. It loads the entry by uid, attaches the link found for
 * the target, then fills the list, toolbar and bookmark adapter.
 */
public final class RentaNixFragment extends BaseFragment2 {
    public static final FragmentFactory Companion = new FragmentFactory(null);

    /**
     * The result is only logged, with the request code saved by the last launch through the
     * activity starter.
     */
    private static final void logActivityResult(RentaNixFragment it, androidx.activity.result.a_2 result) {
        W5.a_2.a.a("[RentaNixSubentriesFragment] StartActivityForResult callback: requestCodeFromAdapter: " + it.requestCode + " resultCode= " + result.d());
    }

    private static final SubentryData createSubentryData(RentaNixFragment fragment, ManualEntry manualEntry) {
        SubentryData subentryData = fragment.new SubentryData();
        subentryData.setEntry(manualEntry);
        return subentryData;
    }

    private static final void dispatchVisibility(l_2 function, Object obj) {
        function.a(obj);
    }

    private static final SubentryData toSubentryData(l_2 function, Object obj) {
        m_2.f(obj, "p0");
        return (SubentryData) function.a(obj);
    }

    private static final o_2 findLinkForSubentry(RentaNixFragment fragment, String str, SubentryData subEntryManualData) {
        m_2.f(subEntryManualData, "subEntryManualData");
        // A null target is looked up as an empty string.
        h4.m_2 findManualLink = fragment.getManualStore().findManualLink(str == null ? "" : str);
        l_2 attach = link -> attachLink(subEntryManualData, (ManualLink) link);
        return findManualLink.h(o -> toLinkedSubentryData(attach, o));
    }

    private static final SubentryData attachLink(SubentryData subEntryManualData, ManualLink it) {
        subEntryManualData.setLink(it);
        return subEntryManualData;
    }

    private static final SubentryData toLinkedSubentryData(l_2 function, Object obj) {
        m_2.f(obj, "p0");
        return (SubentryData) function.a(obj);
    }

    private static final o_2 resolveManualLink(l_2 function, Object obj) {
        m_2.f(obj, "p0");
        return (o_2) function.a(obj);
    }

    private static final p_2 showSubentries(RentaNixFragment fragment, SubentryData subentryManualData) {
        m_2.f(subentryManualData, "subentryManualData");
        fragment.bindSubentries(subentryManualData);
        return p_2.a;
    }

    private static final void dispatchLoaded(l_2 function, Object obj) {
        function.a(obj);
    }

    private static final p_2 logArticleError(Throwable error) {
        W5.a_2.a.c("Error locating manual's article");
        return p_2.a;
    }

    public static final c_2 getResultLauncher(RentaNixFragment fragment) {
        return fragment.resultLauncher;
    }

    public static final void setRequestCode(RentaNixFragment fragment, int i) {
        fragment.requestCode = i;
    }

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        public FragmentFactory(g_2 defaultConstructorMarker) {
            this();
        }

        /**
         * These keys must match the ones read in createContentView.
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

    public ManualRepository manualStore;
    public Tracker tracker;
    /**
     * Initialized when the view is created.
     */
    private RentaNixBinding binding;
    private c_2 resultLauncher;
    /**
     * Stays -1 until the subentry list launches an activity for a result.
     */
    private int requestCode = -1;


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

    public final ManualRepository getManualStore() {
        ManualRepository manualRepository = this.manualStore;
        if (manualRepository != null) {
            return manualRepository;
        }
        m_2.q("mManualStore");
        return null;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    public final void navigateBack() {
        onBackPressed();
    }

    @Override
    protected void onBackPressed() {
        RentaNixBinding rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            m_2.q("mBinding");
            rentaNixBinding = null;
        }
        BookmarkAdapter adapter = rentaNixBinding.getAdapter();
        // Back proceeds only once an adapter is bound and its fab is hidden. Before binding, or
        // while the fab shows, the call does nothing here.
        if (adapter != null && !adapter.isFabVisible()) super.onBackPressed();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_2.f(inflater, "inflater");
        this.binding = (RentaNixBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_owners_manual, container, false);
        final String string = requireArguments().getString("manual_link_target");
        // The factory always sets this key. If a bundle lacks it, getInt returns 0 rather than -1.
        final int uid = requireArguments().getInt("manual_entry_uid");
        h4.m_2 entrySingle = getManualStore().getManualEntryAt(uid);

        // The entry is wrapped in SubentryData, its link is looked up by target and attached, and
        // bindSubentries runs on the result. Errors from any step reach logArticleError and
        // nothing is bound.
        l_2 toSubentry = entry -> createSubentryData(this, (ManualEntry) entry);
        h4.m_2 subentrySingle = entrySingle.h(o -> toSubentryData(toSubentry, o));

        l_2 findLink = data -> findLinkForSubentry(this, string, (SubentryData) data);
        h4.m_2 linkedSingle = subentrySingle.d(o -> resolveManualLink(findLink, o));

        l_2 show = data -> showSubentries(this, (SubentryData) data);
        e_2 onLoaded = o -> dispatchLoaded(show, o);
        l_2 logError = error -> logArticleError((Throwable) error);
        linkedSingle.l(onLoaded, o -> dispatchVisibility(logError, o));

        RentaNixBinding rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            m_2.q("mBinding");
            rentaNixBinding = null;
        }
        View root = rentaNixBinding.getRoot();
        m_2.e(root, "getRoot(...)");
        return root;
    }

    @Override
    protected SearchToolbar createToolbarConfig() {
        Context requireContext = requireContext();
        m_2.e(requireContext, "requireContext(...)");
        return new SearchToolbar(requireContext, null, null, 6, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.Companion.getComponent(requireContext()).inject(this);

        // Registered in onCreate because an activity-result launcher must exist before the
        // fragment starts.
        resultLauncher = registerForActivityResult(new d.c_2(), it -> logActivityResult(this, (androidx.activity.result.a_2) it));
    }

    private final void bindSubentries(SubentryData subentryManualData) {
        ManualEntry entry = subentryManualData.getEntry();
        ManualLink link = subentryManualData.getLink();

        Context context = this.requireContext();
        m_2.e(context, "requireContext(...)");
        // Without an entry nothing is bound, so the list, toolbar and adapter keep their earlier
        // state.
        if (entry == null) return;
        SubentryListViewModel subentryListViewModel = new SubentryListViewModel(context, new ActivityStarter(){

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // Saved before launching so the result callback can log which request it answers.
                RentaNixFragment.this.requestCode = requestCode;
                c_2 launcher = RentaNixFragment.this.resultLauncher;
                if (launcher == null) {
                    m_2.q("resultLauncher");
                    launcher = null;
                }
                launcher.a(intent);

            }
        });

        List list;
        // A missing link or a null subentry list gives an empty list, so the view model never
        // receives null.
        if(link == null || (list = SubentryFactory.Companion.getSubentries(entry.getTopicId(), ContentsItemType.OWNERS_MANUAL, link)) == null){
            list = H4.o_2.j();
        }

        subentryListViewModel.setSubentries(list);

        BookmarkAdapter bookmarkAdapterBinding = new BookmarkAdapter(context, this.getManualStore());

        // The fab visibility follows whether a starting picture-search entry exists. On error it
        // is only logged and the adapter keeps its own setting.
        h4.m_2 singleBinding = this.getManualStore().hasStartingPictureSearchEntry2();

        l_2 setVisible = visible -> setSearchFabVisible(bookmarkAdapterBinding, (Boolean) visible);
        e_2 onVisibility = o -> forwardFabVisibility(setVisible, o);
        l_2 logError = error -> logFabVisibilityError((Throwable) error);
        singleBinding.l(onVisibility, o -> forwardFabVisibilityError(logError, o));

        SearchToolbar searchToolbar = this.getToolbarViewModel();
        String string = "";
        String title;
        // The title is empty when there is no link or no label.
        if (link == null || (title = link.getLabel()) == null) {
            title = "";
        }
        searchToolbar.setTitle(title);

        searchToolbar = this.getToolbarViewModel();
        String name = entry.getName();
        if (name != null) {
            // Upper-cased in the device's default locale, so letter case follows the user's
            // language. A null name leaves the subtitle empty.
            String upperName = name.toUpperCase(Locale.getDefault());
            if (upperName != null) {
                string = upperName;
            }
        }
        searchToolbar.setSubtitle(string);

        RentaNixBinding rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            m_2.q("mBinding");
            rentaNixBinding = null;
        }
        rentaNixBinding.setViewModel(subentryListViewModel);

        // Refreshed before the adapter is handed to the binding.
        bookmarkAdapterBinding.refresh();

        rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            m_2.q("mBinding");
            rentaNixBinding = null;
        }
        rentaNixBinding.setAdapter(bookmarkAdapterBinding);

        rentaNixBinding = this.binding;
        if (rentaNixBinding == null) {
            m_2.q("mBinding");
            rentaNixBinding = null;
        }
        FloatingScrollBinding searchFab = rentaNixBinding.searchFab;
        m_2.e(searchFab, "searchFab");
        // Shown on every bind, whatever the picture-search check reports.
        FabUtils.show(searchFab);

    }

    private static final p_2 setSearchFabVisible(BookmarkAdapter adapter, Boolean bool) {
        // The value delivered by the store must not be null.
        m_2.c(bool);
        adapter.setFabVisible(bool);
        return p_2.a;
    }

    private static final void forwardFabVisibility(l_2 function, Object obj) {
        function.a(obj);
    }

    private static final p_2 logFabVisibilityError(Throwable it) {
        W5.a_2.a.e(it, "Error setting search by illustration visibility.");
        return p_2.a;
    }

    private static final void forwardFabVisibilityError(l_2 function, Object obj) {
        function.a(obj);
    }

}

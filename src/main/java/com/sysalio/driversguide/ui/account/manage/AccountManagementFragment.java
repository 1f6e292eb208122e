/*
 * Shows an account screen that is data-bound to an ItemViewModel, which is created lazily on first
 * access. Clicking the first or last name opens an EditDialogFragment. Its result comes back
 * through the parent FragmentManager under the "edit_first_last_name" key and is passed to
 * updateFirstName or updateLastName. The view model loads in onStart and is disposed in onStop,
 * and both editing and logout do nothing while it reports loading. The navigator, which opens
 * account details, is set either by newInstance or from the host context in onAttach.
 */
package com.sysalio.driversguide.ui.account.manage;

import io.reactivex.disposables.Disposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import app.guide.FragmentNavigator;
import app.guide.BaseFragment2;

import binding.FragmentAccountManagementBinding;

import app.brand.BrandSpelling;

import app.support.ActivityUtilsKt;
import app.support.BrandStrings;

import app.ui.home.SearchToolbar;


import account.EditType;
import account.ItemViewModel;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.home.HomeActivity;

import java.io.Serializable;

import kotlin.NoWhenBranchMatchedException;

public final class AccountManagementFragment extends BaseFragment2 {
    public static final Companion Companion = new Companion(null);

    /**
     * getNavigator throws while this is null, so it must be set before navigateToAccountDetails
     * runs.
     */
    public FragmentNavigator navigator;
    private Disposable firstNameRegistration;
    private Disposable lastNameRegistration;

    private FragmentAccountManagementBinding binding;
    /**
     * Creates the view model on the first getViewModel call, using getContext() at that moment.
     * That first access must therefore come after the fragment is attached, or the view model is
     * built with a null context.
     */
    private final Lazy viewModel$delegate;

    public AccountManagementFragment() {
        this.viewModel$delegate = LazyKt.lazy(() -> createViewModel(this));
    }

    /**
     * Does nothing while the view model reports loading. After logOut, HomeActivity starts in a
     * fresh task and finishAffinity closes this activity and those below it with the same
     * affinity, so Back cannot return to the account screen.
     */
    private final void logOutAndRestart() {
        if (getViewModel().getIsLoading().get()) {
            return;
        }
        getViewModel().logOut();
        Intent createIntent = HomeActivity.Companion.createIntent(getContext());
        // new task, clear task and clear top
        createIntent.addFlags(335577088);
        // Context and activity are both null once the fragment is detached, and each step is then
        // skipped.
        Context context = getContext();
        if (context != null) {
            context.startActivity(createIntent);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    private static final ItemViewModel createViewModel(AccountManagementFragment this$0) {
        return new ItemViewModel(this$0.getContext());
    }

    private final void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private static final void onFirstNameClick(AccountManagementFragment accountManagementFragment, View view) {
        accountManagementFragment.showEditDialog(EditType.FIRST_NAME);
    }

    private static final void onLastNameClick(AccountManagementFragment accountManagementFragment, View view) {
        accountManagementFragment.showEditDialog(EditType.LAST_NAME);
    }

    private static final void onLogoutClick(AccountManagementFragment accountManagementFragment, View view) {
        accountManagementFragment.logOutAndRestart();
    }

    private static final void onSettingsClick(AccountManagementFragment accountManagementFragment, View view) {
        accountManagementFragment.navigateToAccountDetails();
    }

    private final void navigateToAccountDetails() {
        AccountManagementDestination destination = AccountManagementDestination.Companion.getDestination();
        getNavigator().showFragment(destination);
    }

    /**
     * Picks the title resource and the current value for the edit type, then opens the dialog
     * pre-filled with that value. The result listener is registered on the parent FragmentManager,
     * the same manager the dialog posts to. Registering again for the same key replaces the
     * earlier listener, so repeated clicks leave only one. The listener is tied to this fragment's
     * lifecycle, so a result is delivered only while the fragment is started.
     */
    private final void showEditDialog(EditType editType) {
        AccountManagementFragment accountManagementFragment = this;
        if (getViewModel().getIsLoading().get()) {
            return;
        }
        int titleResId;
        switch (editType) {
            case FIRST_NAME:
                titleResId = 2131886371;
                break;
            case LAST_NAME:
                titleResId = 2131886425;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        String defaultValue;
        switch (editType) {
            case FIRST_NAME:
                defaultValue = (String) accountManagementFragment.getViewModel().getFirstName().get();
                break;
            case LAST_NAME:
                defaultValue = (String) accountManagementFragment.getViewModel().getLastName().get();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // A null name becomes "", because newInstance rejects a null current value; a LAST_NAME
        // edit with no last name opens an empty entry.
        if (defaultValue == null) {
            defaultValue = "";
        }

        DialogFragment newInstance = EditDialogFragment.Companion.newInstance(titleResId, editType, defaultValue);

        AccountManagementFragment accountManagementFragment2 = accountManagementFragment;
        // The lambda captures only the fragment; the edit type comes back inside the result
        // bundle.
        accountManagementFragment.getParentFragmentManager().setFragmentResultListener("edit_first_last_name", accountManagementFragment2, (requestKey, bundle) -> onEditResult(accountManagementFragment2, requestKey, bundle));
        newInstance.show(accountManagementFragment.getParentFragmentManager(), "TagEditDialog");
    }

    /**
     * Applies one dialog result. A different key, a missing new value or an unreadable edit type
     * each end the call with no change. On API 33 and up the type is read through
     * ActivityUtilsKt.getSerializable; below that, getSerializable plus an instanceof check turns
     * any other value into null, which is logged. For example, a bundle holding
     * "KeyDialogNewValue" = "abc" and LAST_NAME calls updateLastName("abc").
     */
    private static void onEditResult(AccountManagementFragment accountManagementFragment, String str, Bundle bundle) {
        boolean matchStr = str.equals("edit_first_last_name");

        if (!matchStr) {
            return;
        }

        String newText = bundle.getString("KeyDialogNewValue");
        if(newText == null) {
            return;
        }

        final EditType enumEditType;
        if (Build.VERSION.SDK_INT >= 33) {
            enumEditType = (EditType) ActivityUtilsKt.getSerializable(bundle, "KeyEditType", EditType.class);

        } else {
            Serializable serializable = bundle.getSerializable("KeyEditType");
            enumEditType = serializable instanceof EditType ? (EditType) serializable : null;

        }

        if (enumEditType == null) {
            Timber.e("[AccountManagementFragment][showEditDialog] editTypeBundle Enum type is null");
            return;
        }

        switch (enumEditType) {
            case FIRST_NAME: {
                accountManagementFragment.getViewModel().updateFirstName(newText);
                break;
            }

            case LAST_NAME:
                accountManagementFragment.getViewModel().updateLastName(newText);
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean z = false;
        // Only this one item id is handled here, by closing the host activity; every other item
        // goes to the superclass.
        if (item.getItemId() == 16908332) {
            closeActivity();
            z = true;
        }
        return z ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads each time the fragment starts, which pairs with the dispose call in onStop.
        getViewModel().load();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each registration is disposed only when its field is non-null. The view model is
        // disposed last, and the next onStart loads it again.
        Disposable disposable = this.firstNameRegistration;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable disposable2 = this.lastNameRegistration;
        if (disposable2 != null) {
            disposable2.dispose();
        }
        getViewModel().dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // binding was stored by createContentView. Here the four clickable rows get their
        // handlers, and the note and settings rows get their texts from BrandStrings.
        FragmentAccountManagementBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.firstName.setOnClickListener(view1 -> onFirstNameClick(this, view1));
        binding.lastName.setOnClickListener(view1 -> onLastNameClick(this, view1));
        binding.logout.setOnClickListener(view1 -> onLogoutClick(this, view1));
        binding.settings.setOnClickListener(view1 -> onSettingsClick(this, view1));

        TextView textView1 = binding.note;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        textView1.setText(BrandStrings.getBrandSubtitle$default(requireContext, null, 2, null));

        TextView textView2 = binding.settings;
        Context requireContext2 = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
        textView2.setText(BrandStrings.getBrandHeading$default(requireContext2, null, 2, null));
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // DataBindingUtil inflation lets the layout's binding expressions observe the view model
        // that is set just below. onViewCreated reads the binding stored here.
        FragmentAccountManagementBinding inflate = (FragmentAccountManagementBinding)DataBindingUtil.inflate(inflater, 2131558462, container, false);
        this.binding = inflate;
        FragmentAccountManagementBinding binding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        inflate.setViewModel(getViewModel());
        ViewDataBinding viewDataBinding = this.binding;
        if (viewDataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding = (FragmentAccountManagementBinding)viewDataBinding;
        }
        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    protected SearchToolbar createToolbar() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        BrandSpelling brandSpelling = BrandSpelling.INSTANCE;
        // The toolbar title is a string resource passed through BrandSpelling before it is shown.
        String string = getString(2131886107);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return new SearchToolbar(requireContext, brandSpelling.applyBmwSpelling(string), null, 4, null);
    }

    /**
     * Returns the navigator, or throws if neither newInstance nor onAttach has set it.
     */
    public final FragmentNavigator getNavigator() {
        FragmentNavigator fragmentNavigator = this.navigator;
        if (fragmentNavigator != null) {
            return fragmentNavigator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navigator");
        return null;
    }

    public final ItemViewModel getViewModel() {
        return (ItemViewModel)this.viewModel$delegate.getValue();
    }

    /** A fragment the system creates again gets its host activity as its navigator. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to implement FragmentNavigator; any other host throws
        // ClassCastException here. Because it runs on every attach, it replaces a navigator that
        // newInstance passed in.
        setNavigator((FragmentNavigator) context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection happens in onCreate, which comes before the view is created and before onStart
        // loads the view model.
        DriversGuideApplication.Companion.getComponent(getContext()).inject(this);
    }

    public final void setNavigator(FragmentNavigator fragmentNavigator) {
        Intrinsics.checkNotNullParameter(fragmentNavigator, "<set-?>");
        this.navigator = fragmentNavigator;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Supplies the navigator; a fragment created with the plain constructor takes its host
         * activity in onAttach.
         */
        public final Fragment newInstance(FragmentNavigator navigator) {
            Intrinsics.checkNotNullParameter(navigator, "navigator");
            AccountManagementFragment accountManagementFragment = new AccountManagementFragment();
            accountManagementFragment.setNavigator(navigator);
            return accountManagementFragment;
        }
    }
}

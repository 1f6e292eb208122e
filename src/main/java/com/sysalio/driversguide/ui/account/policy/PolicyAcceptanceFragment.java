/*
 * Binds a lazily made PolicyViewModel to the inflated layout and fills it with the policy from
 * PolicyManager. It also watches AccountManager's consents state to decide when the screen closes.
 * The policy link pushes a TextDisplayFragment holding the policy text through the navigator, and
 * the dismiss button hands off to the view model. A successful consents state finishes the
 * activity after an 800 ms timer, and any other state finishes it at once, while back or up starts
 * home as a new task instead. The policy and account subscriptions live only as long as the view,
 * but the close timer is kept until onDestroy.
 */
package com.sysalio.driversguide.ui.account.policy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import app.guide.BaseFragment2;
import base.Navigator;

import manager.AccountManager;
import manager.PolicyManager;

import databinding.PolicyAcceptanceBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import viewmodel.PolicyViewModel;

import app.ui.home.SearchToolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.home.HomeActivity;

import java.util.concurrent.TimeUnit;

import common.AccountState;
import common.OptionalValue;

import model.PolicyData;

/**
 * Shows the current policy and lets the user open its full text or dismiss it. It closes once a
 * consents state arrives. The managers are injected in onCreate, and the navigator comes from
 * Companion.create or, for a fragment the system makes again, from onAttach.
 */
public final class PolicyAcceptanceFragment extends BaseFragment2 {
  public static final Companion Companion = new Companion(null);

  /**
   * Set by the application's inject call in onCreate, and read through getPolicyManager, which
   * throws while it is unset.
   */
  public PolicyManager policyManager;

  public AccountManager accountManager;
  /**
   * Subscription to the policy result subject, made in onViewCreated and disposed in
   * onDestroyView.
   */
  private Disposable policyDisposable;
  /**
   * Subscription to the consents state, with the same lifetime as policyDisposable.
   */
  private Disposable accountDisposable;
  /**
   * Pending 800 ms close timer. It is not tied to the view, so it is disposed only in onDestroy or
   * when a newer successful state replaces it.
   */
  private Disposable navigationDisposable;
  /**
   * Made on the first getViewModel call, and the same instance is then bound, updated and read by
   * every caller.
   */
  private final Lazy<PolicyViewModel> viewModel;
  public Navigator navigator;
  /**
   * Set in createContentView. Before that, any access throws an uninitialized-property exception.
   */
  private PolicyAcceptanceBinding binding;

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    /**
     * A fragment built any other way takes its host activity as navigator in onAttach.
     */
    public final Fragment create(Navigator navigator) {
      Intrinsics.checkNotNullParameter(navigator, "navigator");

      // onAttach later calls setNavigator again with the host context, so after attaching, the
      // navigator is the host whatever was passed here.
      PolicyAcceptanceFragment f = new PolicyAcceptanceFragment();
      f.setNavigator(navigator);
      return f;
    }
  }

  public PolicyAcceptanceFragment() {
    this.viewModel = LazyKt.lazy(() -> createViewModel(this));

  }


  private final void leaveToHome() {
    navigateToHome();
  }

  /**
   * On success, any earlier timer is disposed first, so two successful states in a row still
   * finish the activity only once, 800 ms after the later one. The timer waits on the io
   * scheduler, but its result is delivered on the main thread, where finish is called.
   */
  private static final Unit handleAccountState(final PolicyAcceptanceFragment fragment, AccountState accountState) {
    if (accountState.isSuccessful()) {
      Disposable disposable = fragment.navigationDisposable;
      if (disposable != null) {
        disposable.dispose();
      }

      // Close the screen after a short delay
      Observable observable = Observable.timer(800L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
      Function1 onTick = input -> finishOnTick(fragment, (Long) input);
      Consumer onTickValue = value -> onTick.invoke(value);
      Function1 onError = input -> handleTimerError(fragment, (Throwable) input);
      fragment.navigationDisposable = observable.subscribe(onTickValue, value -> onError.invoke(value));
    } else {
      // Any state that is not successful closes the screen right away, with no delay.
      fragment.requireActivity().finish();
    }
    return Unit.INSTANCE;
  }

  /**
   * The error is always logged, but the activity finishes only when isAdded() is true.
   */
  private static final Unit handleTimerError(PolicyAcceptanceFragment fragment, Throwable throwable) {
    Timber.e(throwable);
    // The timer can fire after the fragment has left its activity. This check keeps
    // requireActivity from throwing in that case.
    if (fragment.isAdded()) {
      fragment.requireActivity().finish();
    }
    return Unit.INSTANCE;
  }

  private static final Unit finishOnTick(PolicyAcceptanceFragment fragment, Long ignored) {
    fragment.requireActivity().finish();
    return Unit.INSTANCE;
  }

  /**
   * Error path of the consents subscription. Unlike handleTimerError it does not check isAdded,
   * which the view-scoped subscription makes reasonable, since it is disposed in onDestroyView.
   */
  private static final Unit finishOnError(PolicyAcceptanceFragment fragment, Throwable throwable) {
    Timber.e(throwable);
    fragment.requireActivity().finish();
    return Unit.INSTANCE;
  }

  /**
   * Any null along the chain of view model, field, policy and text gives an empty string, so the
   * text screen always opens, though it may be blank.
   */
  private static final void openPolicyText(PolicyAcceptanceBinding binding, final PolicyAcceptanceFragment fragment, View view) {
    PolicyViewModel viewModel = binding.getViewModel();
    ObservableField<PolicyData> field = viewModel != null ? viewModel.getPolicy() : null;
    PolicyData policy = (PolicyData) (field != null ? ((ObservableField) field).get() : null);
    String text = policy != null ? policy.getText() : null;
    if (text == null) text = "";
    TextDisplayFragment.Companion companion = TextDisplayFragment.Companion;
    Navigator navigator = fragment.getNavigator();
    TextDisplayFragment f = companion.create(navigator, text);
    fragment.getNavigator().showFragment(f);
  }

  /**
   * Does nothing if the binding has no view model. createContentView always sets one before the
   * listeners are attached.
   */
  private static final void dismissPolicy(PolicyAcceptanceBinding binding, View view) {
    PolicyViewModel viewModel = binding.getViewModel();
    if (viewModel != null) {
      viewModel.onDismissClicked();
    }
  }

  /**
   * An empty optional leaves the policy already shown in place rather than clearing it.
   */
  private static final Unit applyPolicy(final PolicyAcceptanceFragment fragment, OptionalValue policyData) {
    PolicyData policy = (PolicyData) policyData.getValue();
    if (policy != null) {
      fragment.getViewModel().setPolicy(policy);
    }
    return Unit.INSTANCE;
  }

  /**
   * Errors on the policy stream are only logged, and the screen stays open.
   */
  private static final Unit logPolicyError(Throwable throwable) {
    Timber.e(throwable);
    return Unit.INSTANCE;
  }

  /**
   * onLeave runs before navigating away. Home starts as a fresh task, then finishAffinity closes
   * the activities of this task. If getContext() is null, home is not started, but finishAffinity still
   * runs.
   */
  private final void navigateToHome() {
    getViewModel().onLeave();
    Intent intent = HomeActivity.Companion.createIntent(getContext());
    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK
    intent.addFlags(335577088);
    Context context = getContext();
    if (context != null) {
      context.startActivity(intent);
    }
    Activity activity = getActivity();
    if (activity != null) {
      activity.finishAffinity();
    }
  }

  /**
   * Uses the context available on the first getViewModel call. In the normal flow that call is in
   * createContentView, after onAttach.
   */
  private static final PolicyViewModel createViewModel(final PolicyAcceptanceFragment fragment) {
    return new PolicyViewModel(fragment.getContext());
  }


  /**
   * Throws if read before onCreate has injected the field. The return null is never reached.
   */
  public final PolicyManager getPolicyManager() {
    PolicyManager policyManager = this.policyManager;
    if (policyManager != null) return policyManager;
    Intrinsics.throwUninitializedPropertyAccessException("policyManager");
    return null;
  }


  public final PolicyViewModel getViewModel() {
    return (PolicyViewModel) viewModel.getValue();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");

    // The toolbar up arrow behaves like back: it goes home and closes the task instead of popping
    // this screen.
    if (item.getItemId() == android.R.id.home) {
      leaveToHome();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }


  public final void setNavigator(Navigator navigator) {
    Intrinsics.checkNotNullParameter(navigator, "<set-?>");
    this.navigator = navigator;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");

    super.onViewCreated(view, savedInstanceState);
    PolicyAcceptanceBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    // The listeners capture this binding, which is also how openPolicyText and dismissPolicy reach
    // the view model.
    final PolicyAcceptanceBinding options = binding;
    options.policyLink
      .setOnClickListener(view1 -> openPolicyText(options, this, view1));

    options.dismissButton
      .setOnClickListener(view1 -> dismissPolicy(options, view1));

    // Disposing any old subscription first keeps a recreated view from receiving policy updates
    // twice.
    Disposable disposable = this.policyDisposable;
    if (disposable != null) {
      disposable.dispose();
    }

    Observable observable = getPolicyManager().getResultSubject();
    Function1 onPolicy = input -> applyPolicy(this, (OptionalValue) input);
    Consumer onPolicyValue = value -> onPolicy.invoke(value);
    Function1 onPolicyError = input -> logPolicyError((Throwable) input);
    this.policyDisposable = observable.subscribe(onPolicyValue, value -> onPolicyError.invoke(value));

    // Same guard for the consents stream, so handleAccountState is not called once per earlier
    // view.
    Disposable disposable2 = this.accountDisposable;
    if (disposable2 != null) {
      disposable2.dispose();
    }

    Observable observable2 = getAccountManager().getConsentsState();
    Function1 onAccountState = input -> handleAccountState(this, (AccountState) input);
    Consumer onAccountValue = value -> onAccountState.invoke(value);
    Function1 onAccountError = input -> finishOnError(this, (Throwable) input);
    this.accountDisposable = observable2.subscribe(onAccountValue, value -> onAccountError.invoke(value));
    // A cached policy is shown at once. Otherwise requestConsent is called after both
    // subscriptions are in place, so any emission it causes already has a listener.
    PolicyData policy = getPolicyManager().getPolicy();
    if (policy != null) {
      getViewModel().setPolicy(policy);
    } else {
      getPolicyManager().requestConsent();
    }
  }

  @Override
  protected void onBackPressed() {
    // Back does not return to an earlier screen. It always leaves to home through navigateToHome.
    leaveToHome();
  }

  @Override
  protected boolean hasToolbar() {
    return true;
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");

    // The view model is set on the binding right away, so layout bindings and the click handlers
    // can read it from the binding.
    PolicyAcceptanceBinding binding = (PolicyAcceptanceBinding) DataBindingUtil.inflate(inflater, 2131558487, container, false);
    this.binding = binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding = null;
    }
    binding.setViewModel(getViewModel());
    PolicyAcceptanceBinding binding2 = this.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      binding2 = null;
    }
    View root = binding2.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
    return root;
  }

  @Override
  protected SearchToolbar createToolbar() {
    Context context = requireContext();
    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
    // The toolbar has an empty title.
    return new SearchToolbar(context, "", null, 4, null);
  }

  /** A fragment the system creates again gets its host activity as its navigator. */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // This cast throws ClassCastException if the host context does not implement Navigator.
    // PolicyAcceptanceActivity relies on this when it passes itself in createStartFragment.
    setNavigator((Navigator) context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onViewCreated, because that method calls getPolicyManager and
    // getAccountManager, which throw while their fields are unset.
    DriversGuideApplication.Companion.get(getContext()).inject(this);
  }

  @Override
  public void onDestroyView() {
    // onViewCreated subscribes again when the view is recreated.
    if (this.policyDisposable != null) {
      this.policyDisposable.dispose();
    }
    if (this.accountDisposable != null) {
      this.accountDisposable.dispose();
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // The close timer is allowed to outlive the view. Disposing it here stops it from calling
    // requireActivity on a destroyed fragment.
    if (this.navigationDisposable != null) {
      this.navigationDisposable.dispose();
    }
    super.onDestroy();
  }


  public final AccountManager getAccountManager() {
    AccountManager accountManager = this.accountManager;
    if (accountManager != null) return accountManager;
    Intrinsics.throwUninitializedPropertyAccessException("accountManager");
    return null;
  }


  /**
   * Throws if neither Companion.create nor onAttach has set the navigator yet.
   */
  public final Navigator getNavigator() {
    Navigator navigator = this.navigator;
    if (navigator != null) return navigator;
    Intrinsics.throwUninitializedPropertyAccessException("navigator");
    return null;
  }
}

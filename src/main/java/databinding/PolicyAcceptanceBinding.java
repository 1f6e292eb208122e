/*
 * Abstract base of the policy-acceptance screen binding. It keeps the title, link and
 * dismiss-button views given by the subclass, plus a bindable view model. Only the subclass's
 * setViewModel assigns the model, and getViewModel reads it back.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import viewmodel.PolicyViewModel;

/**
 * Base of fragment_policy_accept's binding: the policy's title, the link to its full text and
 * the button that dismisses the notice.
 */
public abstract class PolicyAcceptanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView policyTitle;

  @NonNull
  public final TextView policyLink;

  @NonNull
  public final Button dismissButton;

  @Bindable
  protected PolicyViewModel mViewModel;

  protected PolicyAcceptanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView policyTitle, TextView policyLink, Button dismissButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.policyTitle = policyTitle;
    this.policyLink = policyLink;
    this.dismissButton = dismissButton;
  }

  /**
   * The subclass implementation stores the model in mViewModel; null is accepted.
   */
  public abstract void setViewModel(@Nullable PolicyViewModel viewModel);

  @Nullable
  public PolicyViewModel getViewModel() {
    return mViewModel;
  }
}

/*
 * Declares the view handles and bindable variables for a consent card: accept and decline buttons,
 * a checkbox and a card container. Subclasses supply the setters that store a HomeInfoViewModel
 * and a ConsentListener and schedule a rebind. The getters here only return the stored fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.consent.ConsentListener;
import app.ui.home.HomeInfoViewModel;

public abstract class ConsentCardBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CardView cardView;

  @Bindable
  protected HomeInfoViewModel mViewModel;

  @Bindable
  protected ConsentListener mListener;

  /**
   * Receives the views the generated subclass has already located and keeps them in final fields.
   * The local field count is passed to ViewDataBinding, which uses it to size its slots for
   * observed objects.
   */
  protected ConsentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptButton, Button declineButton, CheckBox checkBox, CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.checkBox = checkBox;
    this.cardView = cardView;
  }

  @Nullable
  public HomeInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HomeInfoViewModel viewModel);

  @Nullable
  public ConsentListener getListener() {
    return mListener;
  }

  public abstract void setListener(@Nullable ConsentListener listener);
}

/*
 * Holds the account screen's views and the bound ItemViewModel. The view fields are fixed at
 * construction; subclasses implement setViewModel, and getViewModel returns whatever mViewModel
 * holds.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import account.ItemViewModel;

/**
 * Base of fragment_account's binding: the name rows, the account heading and note, and log out.
 */
public abstract class FragmentAccountManagementBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView settings;

  @Bindable
  protected ItemViewModel mViewModel;

  protected FragmentAccountManagementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstName, TextView lastName, Button logout, TextView note, TextView settings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstName = firstName;
    this.lastName = lastName;
    this.logout = logout;
    this.note = note;
    this.settings = settings;
  }

  /**
   * The nullable parameter means a null view model may be bound.
   */
  public abstract void setViewModel(@Nullable ItemViewModel viewModel);

  @Nullable
  public ItemViewModel getViewModel() {
    return mViewModel;
  }
}

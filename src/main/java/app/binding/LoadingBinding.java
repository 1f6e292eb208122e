/*
 * Stores the spinner, done mark and message views and a bindable LoadingViewModel, and offers a
 * static inflate helper. A concrete subclass implements setViewModel. The inflate method creates
 * the binding through the base class with the default binding component, the same path
 * DataBindingUtil.inflate takes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.home.LoadingViewModel;

import com.sysalio.driversguide.R;

/**
 * Binding of view_loading_dialog: a spinner while loading, a done mark afterwards, and a message.
 * Without a view model it shows the spinner and the layout's own message.
 */
public abstract class LoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final ImageView loadingComplete;

  @NonNull
  public final TextView loadingMessage;

  @Bindable
  protected LoadingViewModel mViewModel;

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingSpinner, ImageView loadingComplete, TextView loadingMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingSpinner = loadingSpinner;
    this.loadingComplete = loadingComplete;
    this.loadingMessage = loadingMessage;
  }

  public abstract void setViewModel(@Nullable LoadingViewModel viewModel);

  /**
   * Calls ViewDataBinding.inflateInternal with the view_loading_dialog layout and
   * DataBindingUtil's default component, typed explicitly as LoadingBinding. When attachToRoot is
   * false, root may be null and serves only for layout parameters.
   */
  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LoadingBinding>inflateInternal(inflater, R.layout.view_loading_dialog,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}

/*
 * Abstract data-binding base for layouts that show a title text view and a progress bar driven by
 * a download view model. Concrete subclasses keep the model in viewModel and implement
 * setViewModel to bind it.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.home.DownloadViewModel;

public abstract class TextProgressBindingBase extends ViewDataBinding {
  public final TextView titleText;

  public final ProgressBar progressBar;

  protected DownloadViewModel viewModel;

  protected TextProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(DownloadViewModel viewModel);
}

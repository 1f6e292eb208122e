/*
 * Abstract data-binding base for layouts with a progress bar; it holds the bar and a download view
 * model, and subclasses implement setViewModel to bind that model to their views.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import app.ui.home.DownloadViewModel;

public abstract class ProgressBindingBase extends ViewDataBinding {
  public final ProgressBar progressBar;

  protected DownloadViewModel viewModel;

  protected ProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(DownloadViewModel viewModel);
}

/*
 * Abstract binding for a download status layout that holds a bindable DownloadViewModel. The
 * subclass stores the model and passes it on to an included progress layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.home.DownloadViewModel;

public abstract class DownloadStatusBinding extends ViewDataBinding {
  @Bindable
  protected DownloadViewModel mViewModel;

  protected DownloadStatusBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable DownloadViewModel viewModel);
}

/*
 * Abstract binding that exposes a single FrameLayout as frame and keeps a bindable FrameViewModel.
 * getViewModel returns the stored reference, and subclasses decide in setViewModel how it is
 * applied.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.frame.FrameViewModel;

public abstract class SimpleFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frame;

  @Bindable
  protected FrameViewModel mViewModel;

  protected SimpleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }

  @Nullable
  public FrameViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FrameViewModel viewModel);
}

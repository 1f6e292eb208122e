/*
 * Keeps the opt-in screen's five views as non-null fields and a bindable ToggleViewModel. The
 * constructor stores a plain View, the button, an image, the check box and a text view, in that
 * order. A concrete subclass implements setViewModel, and there is no getter here, so the model
 * cannot be read back from outside.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.toggle.ToggleViewModel;

/**
 * Binding of fragment_opt_analytics, the usage-analytics opt-in: a heading, an image, the consent
 * check box and the button that confirms the choice.
 */
public abstract class ToggleBindingBase extends ViewDataBinding {
  /**
   * This field is typed only as View, so a caller that needs a specific widget has to cast it.
   */
  @NonNull
  public final View bindingTarget;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView knobImage;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView textWrapper;

  @Bindable
  protected ToggleViewModel mViewModel;

  protected ToggleBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View bindingTarget, Button button, ImageView knobImage, CheckBox checkBox,
      TextView textWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindingTarget = bindingTarget;
    this.button = button;
    this.knobImage = knobImage;
    this.checkBox = checkBox;
    this.textWrapper = textWrapper;
  }

  public abstract void setViewModel(ToggleViewModel viewModel);
}

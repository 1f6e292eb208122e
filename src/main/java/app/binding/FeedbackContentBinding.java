/*
 * Abstract binding for a feedback form with a free-text field, four text views and a
 * DiscreteSeekBar. It also holds a bindable FeedbackViewModel that the subclass applies to those
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.feedback.DiscreteSeekBar;

import app.ui.feedback.FeedbackViewModel;

public abstract class FeedbackContentBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final DiscreteSeekBar seekBar;

  @Bindable
  protected FeedbackViewModel mViewModel;

  /**
   * Stores the views the subclass located. They are public and final, so callers can reach them
   * directly without going through the view model.
   */
  protected FeedbackContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, TextView firstText, TextView secondText, TextView thirdText,
      TextView fourthText, DiscreteSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.seekBar = seekBar;
  }

  public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);
}

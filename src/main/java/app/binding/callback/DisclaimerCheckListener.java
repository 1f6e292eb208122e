package app.binding.callback;

import android.widget.CompoundButton;

/**
 * The checked-change listener a binding hands to a check box: it calls the binding back with the
 * number of the view's listener expression.
 */
public final class DisclaimerCheckListener implements CompoundButton.OnCheckedChangeListener {
  private final DisclaimerCheckCallback callback;
  private final int sourceId;

  public DisclaimerCheckListener(DisclaimerCheckCallback callback, int sourceId) {
    this.callback = callback;
    this.sourceId = sourceId;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    callback._internalCallbackOnCheckedChanged(sourceId, button, checked);
  }

  public interface DisclaimerCheckCallback {
    void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked);
  }
}

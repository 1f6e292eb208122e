package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of view_feedback_confirmation, a layout without variables or views the code reads.
 */
public class ViewFeedbackConfirmationBindingImpl extends ViewBindingBase {
  public ViewFeedbackConfirmationBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}

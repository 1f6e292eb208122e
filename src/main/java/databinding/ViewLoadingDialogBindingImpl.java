/*
 * Binds a loading view model to a spinner, a completion image and a message text. The model and
 * three of its ObservableInt values are observed as local fields, and onFieldChange treats a
 * whole-object change on any of them as a reason to rebind. executeBindings reads all three values
 * again each time and registers them again, so observation follows the model's current fields.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.binding.LoadingBinding;
import app.ui.home.LoadingViewModel;

/**
 * Binding of view_loading_dialog. Local fields: 0 the view model, 1 its loadingVisibility, 2 its
 * completeVisibility, 3 its loadingMessage; a change of any of them rebinds all.
 */
public class ViewLoadingDialogBindingImpl extends LoadingBinding {
  private long mDirtyFlags = -1L;

  public ViewLoadingDialogBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots, found by tag; slots 1 to 3 match the spinner, image and text cast in the private
    // constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
  }

  private ViewLoadingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields, matching the registrations made in setViewModel and executeBindings.
    super(bindingComponent, root, 4
        , (android.widget.ProgressBar) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    ((View) bindings[0]).setTag(null);
    this.loadingSpinner.setTag(null);
    this.loadingComplete.setTag(null);
    this.loadingMessage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // There is only one dirty bit, and every change leads to a full rebind.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 161 is accepted; setViewModel announces the change under the same id.
    if (161 == variableId) {
      setViewModel((LoadingViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable LoadingViewModel ViewModel) {
    // Switches observation of local field 0 to the new model.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(161);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Checks only fieldId, not localFieldId, so a whole-object change on any of the four observed
    // objects sets the bit. Property-specific ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared without being read, because every rebind refreshes all three views
    // anyway.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    LoadingViewModel viewModel = mViewModel;
    // With no model, the views and the registrations of fields 1 to 3 stay as they were.
    if (viewModel == null) {
      return;
    }
    ObservableInt loadingVisibility = viewModel.getLoadingVisibility();
    ObservableInt completeVisibility = viewModel.getCompleteVisibility();
    ObservableInt message = viewModel.getLoadingMessage();
    // Registering on every bind keeps the observers on the objects the model returns now. Because
    // get() is called on each value below, these getters must return non-null values.
    updateRegistration(1, loadingVisibility);
    updateRegistration(2, completeVisibility);
    updateRegistration(3, message);
    this.loadingSpinner.setVisibility(loadingVisibility.get());
    this.loadingComplete.setVisibility(completeVisibility.get());
    // The int is passed to TextView.setText(int), which treats it as a string resource id.
    this.loadingMessage.setText(message.get());
  }
}

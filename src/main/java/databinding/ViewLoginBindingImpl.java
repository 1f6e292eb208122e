/*
 * Login screen binding without variables. An id table lets mapBindings find the three buttons,
 * which are handed to the base class, and each rebind only clears the pending flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.LoginBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of view_login: no variables; the buttons are found by id.
 */
public class ViewLoginBindingImpl extends LoginBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers: 1 is the login button, 2 the register button and 3 the legal notice button.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.login_button, 1);
    sViewsWithIds.put(R.id.login_register_button, 2);
    sViewsWithIds.put(R.id.login_info_legal_notice_button, 3);
  }
  private long mDirtyFlags = -1L;

  public ViewLoginBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: slot 0 comes from the view tags, and slots 1 to 3 from the id table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ViewLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes slot 3 before slot 2, so the base constructor receives the login button, then the
    // legal notice button, then the register button. The argument order has to match the base
    // class's parameters.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[1]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit, cleared by executeBindings.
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
    // There are no variables, so every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so clearing the flag ends the pending state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

/*
 * Data binding for the account screen: the first and last name TextViews show the values of two
 * ObservableFields of an ItemViewModel. setViewModel and changes of either field set dirty bits;
 * executeBindings takes and clears them under the lock, re-registers each field it refreshes in
 * its observed slot and copies the field's value into its TextView. The settings, note and logout
 * views are only looked up, never bound.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.R;

import account.ItemViewModel;
import binding.FragmentAccountManagementBinding;

/**
 * fragment_account: the first and last name follow the view model's fields. Bits are 0x1 for the
 * first name, 0x2 for the last name, 0x4 for the view model and 0x8 for a full rebind.
 */
public class FragmentAccountBindingImpl extends FragmentAccountManagementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Views with ids but no binding expression, mapped to their index in the bindings array: 3
    // settings, 4 note, 5 logout; 0 is the root and 1 and 2 are the views bound by expression.
    sViewsWithIds.put(R.id.settings, 3);
    sViewsWithIds.put(R.id.note, 4);
    sViewsWithIds.put(R.id.logout, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * All bits set until the constructor's invalidateAll leaves only the full-rebind bit 0x8.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed slots: 0 for the first-name field and 1 for the last-name field, matching the
    // updateRegistration calls in executeBindings.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.firstName.setTag(null);
    this.lastName.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
    if (BR.viewModel == variableId) {
      setViewModel((ItemViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable ItemViewModel ViewModel) {
    // The view model itself is not registered, so its own property changes trigger no rebind; only
    // replacing it here, or a change of a registered field, does.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only BR._all notifications count, which an ObservableField sends when set; slot 0 marks the
    // first name (0x1), any other slot the last name (0x2).
    if (fieldId != BR._all) {
      return false;
    }
    synchronized(this) {
      mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ItemViewModel viewModel = mViewModel;
    // A null view model leaves both fields null, which clears both TextViews.
    ObservableField<String> firstNameField = viewModel != null ? viewModel.getFirstName() : null;
    ObservableField<String> lastNameField = viewModel != null ? viewModel.getLastName() : null;
    // 0xd is first name, view model or full rebind (0x1|0x4|0x8); 0xe is last name with the same
    // two (0x2|0x4|0x8). A change of the last-name field alone sets 0x2, so only the second block
    // runs.
    if ((dirtyFlags & 0xdL) != 0) {
      // Registration follows the view model's current field object, so after a new view model its
      // field is watched instead of the old one's.
      updateRegistration(0, firstNameField);
      TextViewBindingAdapter.setText(this.firstName, firstNameField != null ? firstNameField.get() : null);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      updateRegistration(1, lastNameField);
      TextViewBindingAdapter.setText(this.lastName, lastNameField != null ? lastNameField.get() : null);
    }
  }
}

/*
 * Binds the policy acceptance screen. Only the title TextView is bound, from the PolicyData held
 * in the view model's ObservableField; the link and dismiss button are merely looked up by id.
 * setViewModel and invalidateAll set dirty bits and request a rebind. executeBindings then reads
 * the field afresh and registers it in observable slot 0, so a later change to the field's value
 * calls onFieldChange, which marks the policy bit and causes another pass.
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

import model.PolicyData;
import viewmodel.PolicyViewModel;

/**
 * fragment_policy_accept: the title follows the view model's policy. Bits are 0x1 for the
 * policy, 0x2 for the view model and 0x4 for a full rebind.
 */
public class FragmentPolicyAcceptBindingImpl extends PolicyAcceptanceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.policy_link, 2);
    sViewsWithIds.put(R.id.dismiss_button, 3);
  }
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Starts with all bits set; the constructor's invalidateAll replaces that with 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentPolicyAcceptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentPolicyAcceptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot, used for the policy ObservableField rather than the view model.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[3]
        );
    this.policyTitle.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A plain assignment works because the mask in executeBindings accepts any bit.
      mDirtyFlags = 0x4L;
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
      setViewModel((PolicyViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PolicyViewModel ViewModel) {
    // The view model itself is not observed. Swapping it is noticed only through this setter, and
    // its field is re-registered on the next pass.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only whole-value notifications (BR._all) from slot 0 count; every other property id is
    // ignored.
    if (localFieldId != 0 || fieldId != BR._all) {
      return false;
    }
    synchronized(this) {
      mDirtyFlags |= 0x1L;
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
    PolicyViewModel viewModel = mViewModel;
    // All three bits lead to the same block, because the title depends on both the model and its
    // field.
    if ((dirtyFlags & 0x7L) != 0) {
      ObservableField<PolicyData> policyField = viewModel != null ? viewModel.getPolicy() : null;
      // Registering on every pass moves the listener to the current field. A null field clears
      // slot 0 when there is no model.
      updateRegistration(0, policyField);
      PolicyData policy = policyField != null ? policyField.get() : null;
      // A null model, field or value each result in setText being called with null.
      TextViewBindingAdapter.setText(this.policyTitle, policy != null ? policy.getTitle() : null);
    }
  }
}

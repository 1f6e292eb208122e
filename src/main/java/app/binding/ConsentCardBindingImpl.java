/*
 * Binds the consent card. It maps the inflated views into slots and keeps a dirty-flag word with
 * one bit each for the view model (0x1), the listener (0x2) and a full refresh (0x4).
 * executeBindings then applies only the bindings those bits affect. Accept-button clicks and
 * checkbox changes come back into this object through the two callback classes, and it forwards
 * them to the current ConsentListener. The included legal disclaimer binding is held as a child:
 * invalidation, pending checks, the lifecycle owner and execution are all passed down to it, so
 * both layouts bind together.
 */
package app.binding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.R;

import app.consent.ConsentListener;
import app.ui.home.HomeInfoViewModel;

public class ConsentCardBindingImpl extends ConsentCardBinding implements app.binding.callback.DisclaimerCheckListener.DisclaimerCheckCallback, listener.BindingClickHandler.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The layout has six binding slots. Slot 1 hosts the included disclaimer layout, and that
    // layout's own binding is placed in slot 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(1, 
            new String[] {"view_legal_disclaimer_content"},
            new int[] {4},
            new int[] {2131558622});
    sViewsWithIds = new android.util.SparseIntArray();
    // The cancel button is found by its view id rather than by a binding tag. It lands in slot 5,
    // which the constructor hands over as declineButton.
    sViewsWithIds.put(R.id.cancelButton, 5);
  }
  @NonNull
  private final android.widget.ScrollView mboundView1;
  @Nullable
  private final app.binding.LegalDisclaimerContentBinding mboundView4;
  private final CompoundButton.OnCheckedChangeListener mboundView2androidCheckedAttrChanged;
  private final android.view.View.OnClickListener mCallback1;

  public ConsentCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ConsentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 gives registration slot 0 to the view model and slot 1 to the
    // listener, matching the updateRegistration calls in the two setters.
    super(bindingComponent, root, 2
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[5]
        , (android.widget.CheckBox) bindings[2]
        , (androidx.cardview.widget.CardView) bindings[0]
        );
    // Views found through binding tags have those tags cleared once mapped. declineButton, located
    // by id, is left untouched.
    this.acceptButton.setTag(null);
    this.checkBox.setTag(null);
    this.cardView.setTag(null);
    this.mboundView1 = (android.widget.ScrollView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView4 = (app.binding.LegalDisclaimerContentBinding) bindings[4];
    setContainedBinding(this.mboundView4);
    setRootTag(root);
    // Ids 1 and 2 come back as sourceId, but both callback methods ignore it because each kind of
    // callback has a single source view.
    mboundView2androidCheckedAttrChanged = new app.binding.callback.DisclaimerCheckListener(this, 1);
    mCallback1 = new listener.BindingClickHandler(this, 2);
    // Field initializers have already run by this point, so this call replaces the all-ones
    // starting value with just the full-refresh bit 0x4. It also invalidates the child binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x4L;
        }
    mboundView4.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView4.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only ids 90 and 161 are recognised here. Any other id returns false, so the caller can tell
    // that the variable does not belong to this layout.
    if (90 == variableId) {
      setViewModel((HomeInfoViewModel) variable);
    }
    else if (161 == variableId) {
      setListener((ConsentListener) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable HomeInfoViewModel ViewModel) {
  // Registers the new value in slot 0 so that its change notifications reach onFieldChange, then
  // marks bit 0x1 and schedules a rebind.
  updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(90);
    super.requestRebind();
  }
  @Override
  public void setListener(@Nullable ConsentListener Listener) {
  updateRegistration(1, Listener);
    this.mListener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(161);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelChanged((HomeInfoViewModel) object, fieldId);
      case 1 :
        return onListenerChanged((ConsentListener) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-object notification (fieldId 0) dirties the view model bit. This layout just
   * passes the object on to the included binding, so individual property ids are not tracked here.
   */
  private boolean onViewModelChanged(HomeInfoViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onListenerChanged(ConsentListener Listener, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView4.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.ui.home.HomeInfoViewModel viewModel = mViewModel;

    // Listeners are attached only on a full refresh. They read mListener when an event fires, so a
    // new listener needs no re-attachment, and bit 0x2 on its own changes no view.
    if ((dirtyFlags & 0x4L) != 0) {

      this.acceptButton.setOnClickListener(mCallback1);
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, mboundView2androidCheckedAttrChanged, (androidx.databinding.InverseBindingListener)null);
    }
    // Mask 0x5 means the view model bit or the full-refresh bit. For example, a listener swap
    // leaves dirtyFlags at 0x2, and 0x2 & 0x5 = 0, so the child keeps its current view model.
    if ((dirtyFlags & 0x5L) != 0) {

      this.mboundView4.setViewModel(viewModel);
    }
    // The child binding runs in the same pass, so both layouts reflect the same state.
    executeBindingsOn(mboundView4);
  }
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    // The listener is copied into a local so that a concurrent setListener cannot null it between
    // the check and the call. With no listener, the change is dropped.
    ConsentListener listener = mListener;
    if (listener != null) {
      listener.onCheckedChanged(callbackArg_0, callbackArg_1);
    }
  }
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    ConsentListener listener = mListener;
    if (listener != null) {
      listener.onAccept();
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

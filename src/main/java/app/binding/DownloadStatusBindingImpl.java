/*
 * Binds a DownloadViewModel into a frame containing an included small download status layout,
 * whose ProgressBindingBase binding receives the model. Bit 0x1 marks a new or changed view model
 * and bit 0x2 a full refresh, and either one pushes the model into the child. The child is
 * invalidated, checked for pending work, given the lifecycle owner and executed together with this
 * binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DownloadStatusBindingImpl extends DownloadStatusBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Three slots: the root frame in slot 0, a linear layout in slot 1 that hosts the include, and
    // the included binding in slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(1, 
            new String[] {"view_download_status_small"},
            new int[] {2},
            new int[] {2131558613});
    // No views are looked up by id here. Every slot is filled from a binding tag or from the
    // include.
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @Nullable
  private final app.binding.ProgressBindingBase mboundView2;

  public DownloadStatusBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private DownloadStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The single local field slot is the one updateRegistration uses for the view model.
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (app.binding.ProgressBindingBase) bindings[2];
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x2L;
        }
    // Invalidating the child as well means a full refresh also redraws the included layout.
    mboundView2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work inside the included layout also counts, so anyone waiting on bindings waits for
    // the child too.
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // In this binding, id 161 routes to the view model. Other ids return false.
    if (161 == variableId) {
      setViewModel((app.ui.home.DownloadViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable app.ui.home.DownloadViewModel ViewModel) {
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
    switch (localFieldId) {
      case 0 :
        return onViewModelChanged((app.ui.home.DownloadViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelChanged(app.ui.home.DownloadViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView2.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.ui.home.DownloadViewModel viewModel = mViewModel;

    // Mask 0x3 covers both bits, so any recorded change, including the initial full refresh, hands
    // the current model to the child, even when it is null.
    if ((dirtyFlags & 0x3L) != 0) {

        this.mboundView2.setViewModel(viewModel);
    }
    executeBindingsOn(mboundView2);
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

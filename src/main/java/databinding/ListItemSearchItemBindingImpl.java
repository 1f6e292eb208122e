/*
 * Binds one search result row to its PortalHosts model: the title text, the icon's visibility and
 * a click handler on the root layout. Setting the model, or an observed property change, ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the
 * lock, reads only the model values those bits require, and writes only the matching views.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.search.PortalHosts;
import binding.SearchItemBinding;

/**
 * Dirty bits: 0x1 the view model, 0x2 its title, 0x4 its icon visibility, 0x8 a full rebind.
 */
public class ListItemSearchItemBindingImpl extends SearchItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Created on first need and then reused, repointed at each new model.
   */
  private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

  public ListItemSearchItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root layout, the icon and the title.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemSearchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.icon.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Full rebind is 0x8, which is included in every mask that executeBindings tests.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (com.sysalio.driversguide.BR.viewModel == variableId) {
      setViewModel((PortalHosts) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PortalHosts ViewModel) {
    // Observing the model in slot 0 sends its property changes to onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.sysalio.driversguide.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((PortalHosts) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(PortalHosts ViewModel, int fieldId) {
    // A change to all properties counts as a new model, bit 0x1.
    if (fieldId == com.sysalio.driversguide.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == com.sysalio.driversguide.BR.title) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == com.sysalio.driversguide.BR.iconVisibility) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // Any other property id raises no bit and returns false, so no rebind follows.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PortalHosts viewModel = mViewModel;
    CharSequence viewModelTitle = null;
    int viewModelIconVisibility = 0;
    OnClickListenerImpl viewModelOnClick = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xb is model, title or full rebind; 0xd is model, icon visibility or full rebind; 0x9 is
      // model or full rebind.
      if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
      }
      if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
        // read viewModel.iconVisibility
        viewModelIconVisibility = viewModel.getIconVisibility();
      }
      // The click handler is refreshed only on a new model or a full rebind, since a title or
      // visibility change does not affect it.
      if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        // read viewModel::onClick
        viewModelOnClick = (((mViewModelOnClickAndroidViewViewOnClickListener == null)
            ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl())
            : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
      }
    }
    // Example: an iconVisibility change sets 0x4. Since 0x4 & 0xd is nonzero the icon is updated,
    // while 0x4 & 0x9 and 0x4 & 0xb are zero, so the listener and title are left alone.
    if ((dirtyFlags & 0xdL) != 0) {
      this.icon.setVisibility(viewModelIconVisibility);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // With a null model the listener is null, which removes any earlier click handler.
      this.mboundView0.setOnClickListener(viewModelOnClick);
    }
    if ((dirtyFlags & 0xbL) != 0) {
      TextViewBindingAdapter.setText(this.title, viewModelTitle);
    }
  }

  /**
   * All bits are set until the constructor's invalidateAll replaces them with 0x8.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private PortalHosts value;

    public OnClickListenerImpl setValue(PortalHosts value) {
      this.value = value;
      // A null model yields no listener rather than one whose value is null.
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      this.value.onClick(arg0);
    }
  }
}

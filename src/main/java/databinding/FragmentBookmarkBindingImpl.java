/*
 * Binds the bookmark screen: a RecyclerView gets the view model's adapter, and an included search
 * button gets the adapter variable as its search state. Setters OR bits into mDirtyFlags and
 * request a rebind. Nothing is observed, so only setter calls or invalidateAll cause work.
 * executeBindings applies just the groups whose bits are set and then runs the included binding.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BookmarksBinding;
import app.binding.FloatingScrollBinding;
import app.ui.home.BookmarkAdapter;
import com.sysalio.driversguide.BR;
import viewmodel.BookmarkViewModel;

/**
 * Dirty bits: 0x1 the search button's model, 0x2 the list's model, 0x4 a full rebind. The list
 * takes the view model's adapter; the included search button takes the adapter variable.
 */
public class FragmentBookmarkBindingImpl extends BookmarksBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The binding has three slots: the root frame is 0, the list is 1, and view_search_fab is
    // included at 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
        new String[] {"view_search_fab"},
        new int[] {2},
        new int[] {com.sysalio.driversguide.R.layout.view_search_fab});
    // There are no id-only views, so the root, the list and the include are the only slots.
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentBookmarkBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentBookmarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[1]
        , (FloatingScrollBinding) bindings[2]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.bookmarkList.setTag(null);
    setContainedBinding(this.searchFab);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The full-rebind bit replaces the all-ones starting value. The include keeps its own flags,
      // so it is invalidated separately.
      mDirtyFlags = 0x4L;
    }
    searchFab.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return searchFab.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.adapter == variableId) {
      setAdapter((BookmarkAdapter) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((BookmarkViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable BookmarkAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.adapter);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable BookmarkViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The owner is forwarded so the included button's LiveData observers follow the same owner.
    searchFab.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is registered, so no property change marks anything. A new adapter or view model
    // has to come through the setters.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BookmarkAdapter adapter = mAdapter;
    BookmarkViewModel viewModel = mViewModel;
    // This stays null when the view model is null, and the list then gets a null adapter. For
    // example, setViewModel(null) sets 0x2; 0x2 & 0x6 is non-zero, so the list is emptied.
    RecyclerView.Adapter viewModelAdapter = null;

    if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
      // read viewModel.adapter
      viewModelAdapter = viewModel.getAdapter();
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // The layout manager is set only on a full rebind, so a new view model keeps the existing
      // one.
      this.bookmarkList.setLayoutManager(new LinearLayoutManager(getRoot().getContext()));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.bookmarkList.setAdapter(viewModelAdapter);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // 0x5 means the adapter variable or a full rebind.
      this.searchFab.setSearchState(adapter);
    }
    executeBindingsOn(searchFab);
  }

  /**
   * Starts with every bit set, so the binding reports pending work until the constructor's
   * invalidateAll narrows the flags to 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the text search screen, where a SearchViewModel drives the results RecyclerView.
 * setViewModel marks its bit and requests a rebind. executeBindings then asks the model for its
 * adapter, a layout manager and a divider, installs them, and replaces the divider it added
 * before, so decorations do not pile up across rebinds. Nothing is registered for observation, so
 * changes inside the model reach the list only through another setViewModel or invalidateAll.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import app.ui.home.BookmarkAdapter;

/**
 * Dirty bits: 0x1 the adapter, 0x2 the view model, 0x4 a full rebind. The list takes the view
 * model's adapter, layout manager and divider; no view reads the adapter variable.
 */
public class FragmentSearchByTextBindingImpl extends SearchByTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // The clear button takes slot 2 by id; the root (0) and the results list (1) are found by
    // their binding tags.
    sViewsWithIds.put(com.sysalio.driversguide.R.id.clear_button, 2);
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentSearchByTextBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentSearchByTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[2] (the clear button) comes before bindings[1] (the results list), matching the
    // parameter order of the base constructor.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[2]
        , (RecyclerView) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.searchResults.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * With no included layouts, only this binding's own flags decide the answer.
   */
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
    if (com.sysalio.driversguide.BR.adapter == variableId) {
      setAdapter((BookmarkAdapter) variable);
    }
    else if (com.sysalio.driversguide.BR.viewModel == variableId) {
      setViewModel((SearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable BookmarkAdapter Adapter) {
    // Sets no dirty bit and requests no rebind, so bit 0x1 is never raised by this class.
    this.mAdapter = Adapter;
  }

  @Override
  public void setViewModel(@Nullable SearchViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.sysalio.driversguide.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No slot is ever registered, so there is nothing to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SearchViewModel viewModel = mViewModel;
    RecyclerView.Adapter viewModelAdapter = null;
    RecyclerView.LayoutManager viewModelCreateLayoutManager = null;
    DividerItemDecoration viewModelCreateDivider = null;

    // 0x6 means the view-model bit or a full rebind.
    if ((dirtyFlags & 0x6L) != 0) {
      // With a null model, all three locals stay null.
      if (viewModel != null) {
        // read viewModel.adapter
        viewModelAdapter = viewModel.getAdapter();
        // read viewModel.createLayoutManager()
        viewModelCreateLayoutManager = viewModel.createLayoutManager();
        // read viewModel.createDivider()
        viewModelCreateDivider = viewModel.createDivider();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // With a null model, the list loses its layout manager and adapter, and its old divider is
      // removed with none added.
      this.searchResults.setLayoutManager(viewModelCreateLayoutManager);
      this.searchResults.setAdapter(viewModelAdapter);
      // Removes the divider this binding added before adding a new one. For example, on a second
      // setViewModel, divider A is removed and B is added, so the list ends up with exactly one
      // divider.
      if (mBoundDivider != null) {
        this.searchResults.removeItemDecoration(mBoundDivider);
      }
      mBoundDivider = viewModelCreateDivider;
      if (viewModelCreateDivider != null) {
        this.searchResults.addItemDecoration(viewModelCreateDivider);
      }
    }
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll replaces that with 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  /**
   * The divider this binding has currently attached, or null when none.
   */
  @Nullable
  private DividerItemDecoration mBoundDivider;
}

/*
 * Binds one bookmark row to its item view model: the check box's checked state and visibility, the
 * title, and a click handler on the root layout. Setting the model, or a change in one of its
 * properties, ORs a bit into mDirtyFlags and requests a rebind. executeBindings copies and clears
 * the bits under the lock, reads only the model values those bits call for, then writes only the
 * matching views.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.BR;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkItemViewModel;

/**
 * Dirty bits: 0x1 the view model, 0x2 its mark, 0x4 its check box visibility, 0x8 a full rebind.
 */
public class ListItemBookmarkBindingImpl extends ListItemBookmarkBinding {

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
   * Created lazily on first use and then reused, pointed at whichever model is current.
   */
  private OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;

  public ListItemBookmarkBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root layout, the check box and the title.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemBookmarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.deleteCheckBox.setTag(null);
    this.bookmarkName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 alone stands for a full rebind; every mask tested in executeBindings includes it.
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
    if (BR.viewModel == variableId) {
      setViewModel((BookmarkItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable BookmarkItemViewModel ViewModel) {
    // Observing the model in slot 0 routes its property changes to onChangeViewModel.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((BookmarkItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(BookmarkItemViewModel ViewModel, int fieldId) {
    // _all means the whole model changed, so it is treated like a new model (bit 0x1).
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.bookmarkSelectedForDeletion) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.bookmarkDeleteCheckBoxVisibility) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // A change reported for any other property id raises no bit and returns false, so it causes no
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BookmarkItemViewModel viewModel = mViewModel;
    boolean viewModelBookmarkSelectedForDeletion = false;
    int viewModelBookmarkDeleteCheckBoxVisibility = 0;
    String viewModelBookmarkName = null;
    OnClickListenerImpl viewModelOnClick = null;

    if ((dirtyFlags & 0xfL) != 0) {
      // 0xb is model, mark or full rebind. Example: a change to bookmarkSelectedForDeletion sets
      // 0x2, which passes 0xb but not 0xd or 0x9, so only the checked state is rewritten.
      if ((dirtyFlags & 0xbL) != 0 && viewModel != null) {
        // read viewModel.bookmarkSelectedForDeletion
        viewModelBookmarkSelectedForDeletion = viewModel.getBookmarkSelectedForDeletion();
      }
      // 0xd is model, visibility or full rebind.
      if ((dirtyFlags & 0xdL) != 0 && viewModel != null) {
        // read viewModel.bookmarkDeleteCheckBoxVisibility
        viewModelBookmarkDeleteCheckBoxVisibility = viewModel.getBookmarkDeleteCheckBoxVisibility();
      }
      // 0x9 is model or full rebind only, so the name and click handler refresh just when the
      // model is replaced or everything is invalidated.
      if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        // read viewModel.bookmarkName
        viewModelBookmarkName = viewModel.getBookmarkName();
        // read viewModel::onClick
        viewModelOnClick = (((mViewModelOnClickAndroidViewViewOnClickListener == null)
            ? (mViewModelOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl())
            : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
      }
    }
    // With a null model the defaults above are written: unchecked, visibility 0 (View.VISIBLE), a
    // null title and no click listener.
    if ((dirtyFlags & 0xbL) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.deleteCheckBox, viewModelBookmarkSelectedForDeletion);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.deleteCheckBox.setVisibility(viewModelBookmarkDeleteCheckBoxVisibility);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      this.mboundView0.setOnClickListener(viewModelOnClick);
      TextViewBindingAdapter.setText(this.bookmarkName, viewModelBookmarkName);
    }
  }

  /**
   * Starts with all bits set, so a pass is pending before the constructor's invalidateAll narrows
   * it to 0x8.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private BookmarkItemViewModel value;

    public OnClickListenerImpl setValue(BookmarkItemViewModel value) {
      this.value = value;
      // A null model yields null, so the row gets no listener.
      return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the click, with the clicked view, to the model's onClick.
      this.value.onClick(arg0);
    }
  }
}

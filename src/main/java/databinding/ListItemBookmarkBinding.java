/*
 * Declares the bookmark row's views and the view model field that a subclass stores and binds.
 * Callers set the model through the abstract setter and read it back through the getter.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.bookmark.BookmarkItemViewModel;

/**
 * Binding of list_item_bookmark: a bookmark's deletion mark and title.
 */
public abstract class ListItemBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox deleteCheckBox;

  @NonNull
  public final TextView bookmarkName;

  @Bindable
  protected BookmarkItemViewModel mViewModel;

  protected ListItemBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox deleteCheckBox, TextView bookmarkName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteCheckBox = deleteCheckBox;
    this.bookmarkName = bookmarkName;
  }

  public abstract void setViewModel(@Nullable BookmarkItemViewModel viewModel);

  @Nullable
  public BookmarkItemViewModel getViewModel() {
    return mViewModel;
  }
}

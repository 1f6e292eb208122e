/*
 * Holds the bookmark screen's views, the bookmark list and the nested search menu binding, and two
 * bindable variables: the view model and the list adapter. A concrete subclass implements the two
 * abstract setters. The getters return only what is in the protected fields, so each reads back
 * what its setter stored, or null before any value is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BookmarkAdapter;
import viewmodel.BookmarkViewModel;

/**
 * Binding of fragment_bookmark: the bookmark list and the search button (view_search_fab).
 */
public abstract class BookmarksBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView bookmarkList;

  /**
   * This is the included search menu's own binding rather than a view, so that menu's variables
   * are set through this object and not through this outer binding.
   */
  @NonNull
  public final FloatingScrollBinding searchFab;

  @Bindable
  protected BookmarkViewModel mViewModel;

  @Bindable
  protected BookmarkAdapter mAdapter;

  protected BookmarksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView bookmarkList, FloatingScrollBinding searchFab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarkList = bookmarkList;
    this.searchFab = searchFab;
  }

  public abstract void setViewModel(@Nullable BookmarkViewModel viewModel);

  @Nullable
  public BookmarkViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setAdapter(@Nullable BookmarkAdapter adapter);

  @Nullable
  public BookmarkAdapter getAdapter() {
    return mAdapter;
  }
}

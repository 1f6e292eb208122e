/*
 * Abstract base of the text-search screen binding. It holds the result list and the clearButton
 * text view, plus two bindable values: an adapter and a search view model. Each value is set
 * through an abstract setter implemented by the subclass and read back with a getter.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import app.ui.home.BookmarkAdapter;

/**
 * Binding of fragment_search_by_text: the list of hits and, in clearButton, the note shown while
 * there are none.
 */
public abstract class SearchByTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final RecyclerView searchResults;

  /**
   * Protected so that the subclass's setters can assign it directly; both bindable fields stay
   * null until they are set.
   */
  @Bindable
  protected BookmarkAdapter mAdapter;

  @Bindable
  protected SearchViewModel mViewModel;

  protected SearchByTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearButton, RecyclerView searchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.searchResults = searchResults;
  }

  /**
   * Accepts null; the subclass decides what a null adapter does to the list.
   */
  public abstract void setAdapter(@Nullable BookmarkAdapter adapter);

  @Nullable
  public BookmarkAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }
}

/*
 * Binding base of a search hit row. It holds the icon and title views and a nullable PortalHosts
 * variable, read by getViewModel and set through the abstract setViewModel.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.search.PortalHosts;

/**
 * Binding of list_item_search_item: one hit of the text search, its video icon and title.
 */
public abstract class SearchItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Null until a subclass assigns it; setViewModel also accepts null.
   */
  @Bindable
  protected PortalHosts mViewModel;

  protected SearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable PortalHosts viewModel);

  @Nullable
  public PortalHosts getViewModel() {
    return mViewModel;
  }
}

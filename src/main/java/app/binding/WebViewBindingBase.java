/*
 * Abstract data-binding base for a web-view screen. It holds the ObservableWebView, the
 * surrounding layouts, an icon view and two nested bindings. It also holds two bound variables: a
 * manual view model kept as webSource and a bookmark adapter kept as viewModel. Subclasses
 * implement the setters that store and bind those variables.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguidecore.ui.ObservableWebView;

import app.ui.home.BookmarkAdapter;
import manual.viewer.ManualViewModel;

public abstract class WebViewBindingBase extends ViewDataBinding {
  public final ObservableWebView article;

  public final FrameLayout frameLayout;

  public final ConstraintLayout rootLayout;

  public final SearchFabBinding bottomBar;

  public final ImageView iconView;

  public final FloatingScrollBinding searchFab;

  public final FrameLayout overlayLayout;

  protected ManualViewModel webSource;

  protected BookmarkAdapter viewModel;

  protected WebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ObservableWebView webView, FrameLayout frameLayout, ConstraintLayout rootLayout,
      SearchFabBinding bottomBar, ImageView iconView, FloatingScrollBinding actionBar,
      FrameLayout overlayLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // The webView parameter is exposed as article and the actionBar parameter as searchFab, while
    // bottomBar keeps its own name.
    this.article = webView;
    this.frameLayout = frameLayout;
    this.rootLayout = rootLayout;
    this.bottomBar = bottomBar;
    this.iconView = iconView;
    this.searchFab = actionBar;
    this.overlayLayout = overlayLayout;
  }

  public abstract void setWebSource(ManualViewModel webSource);

  public abstract void setViewModel(BookmarkAdapter viewModel);

  public BookmarkAdapter getViewModel() {
    return viewModel;
  }
}

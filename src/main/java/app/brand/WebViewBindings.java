/*
 * Static data-binding adapters for WebView: two-way binding of the vertical scroll position
 * through a scroll listener, an inverse-binding getter and a setter, plus settings for file
 * access, JavaScript and text zoom. The scroll listener calls the InverseBindingListener, which
 * data binding answers by reading getScrollPosition and later writing values through
 * setScrollPosition.
 */
package app.brand;


import kotlin.jvm.internal.Intrinsics;
import android.webkit.WebView;

import androidx.databinding.InverseBindingListener;

import com.sysalio.driversguidecore.ui.ObservableWebView;

/**
 * WebView binding adapters for Android data binding.
 */
public final class WebViewBindings {
    public static final WebViewBindings instance = new WebViewBindings();

    private WebViewBindings() {
    }

    /**
     * Installs a scroll listener that forwards to the given listener and notifies the inverse binding.
     */
    public static final void setScrollListener(ObservableWebView webView, ObservableWebView.ScrollListener listener, InverseBindingListener attrChanged) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        // With a listener and no attrChanged the given listener is installed as is; otherwise a
        // wrapper forwards to whichever of the two is non-null, so a null listener never reaches
        // setScrollListener.
        ObservableWebView.ScrollListener scrollListener = listener;
        if (attrChanged != null || listener == null) {
            scrollListener = new ObservableWebView.ScrollListener() {
                @Override
                public void onScroll(int x, int y) {
                    ObservableWebView.ScrollListener onScroll;
                    onScroll = listener;
                    if (onScroll != null) onScroll.onScroll(x, y);
                    InverseBindingListener changeListener = attrChanged;
                    if (changeListener != null) changeListener.onChange();
                }
            };
        }
        webView.setScrollListener(scrollListener);
    }

    public static final void loadFile(WebView webView, String filePath) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // File access is switched on before loading, because a file path URL is blocked when that
        // setting is off, which is its default on newer platform versions.
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(filePath);
    }

    public static final void setScrollPosition(WebView webView, int scrollPosition) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        // Skipping an unchanged position avoids a scrollTo when the bound value merely echoes the
        // view's current scroll.
        if (scrollPosition != webView.getScrollY()) {
            // Horizontal scroll is kept as it is; only the vertical position is bound.
            webView.scrollTo(webView.getScrollX(), scrollPosition);
        }
    }

    public static final int getScrollPosition(ObservableWebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        // Read back as the bound value after attrChanged fires from the scroll listener.
        return webView.getScrollY();
    }

    public static final void setJavaScriptEnabled2(WebView webView, boolean enabled) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public static final void setTextZoom2(WebView webView, int textZoom) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        webView.getSettings().setTextZoom(textZoom);
    }
}

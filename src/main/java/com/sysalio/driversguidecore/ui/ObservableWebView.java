/*
 * Extends WebView to pass each scroll change to one optional ScrollListener, set through
 * setScrollListener. The three constructors only forward to WebView, so the view can be built in
 * code or inflated from a layout.
 */
package com.sysalio.driversguidecore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position to a listener (the article's scroll binding).
 */
public class ObservableWebView extends WebView {

    public interface ScrollListener {
        void onScroll(int x, int y);
    }

    private ScrollListener scrollListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // WebView's own handling runs first, so the listener sees the position after it; with no
        // listener set, scrolling goes on unreported.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScroll(x, y);
        }
    }
}

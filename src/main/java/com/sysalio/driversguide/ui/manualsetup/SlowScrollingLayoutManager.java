/*
 * Makes the smooth scrolling of a horizontal list run at a chosen speed. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller. That scroller takes its direction
 * from this manager and its timing from scrollSpeed divided by the screen density, and then
 * scrolls to the target position.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class SlowScrollingLayoutManager extends LinearLayoutManager {
    public static final Companion companion = new Companion();
    private final float scrollSpeed;

    public SlowScrollingLayoutManager(Context context, float scrollSpeed) {
        // horizontal, not reversed
        super(context, 0, false);
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the manager tells the scroller which way the target lies, even
                // when that item is not laid out yet.
                return SlowScrollingLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // time per pixel: a larger scrollSpeed scrolls more slowly
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, a scrollSpeed of 100 on a 400 dpi screen gives 0.25 ms per pixel,
                // so a 1000 px scroll takes about 250 ms.
                return SlowScrollingLayoutManager.this.scrollSpeed / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

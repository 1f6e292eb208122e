package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Since it intercepts touches but never consumes them, this list moves only when scrolled from
 * code.
 */
public final class UntouchableRecyclerView extends RecyclerView {
    public UntouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // keeps every touch away from the items
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    // the list itself does not react to touches either
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}

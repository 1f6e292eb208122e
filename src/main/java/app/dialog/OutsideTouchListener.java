package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that checks if the touch event has occurred outside the visible content of the
 * Dialog and then hands it to the Dialog, turning a release into an outside touch.
 */
public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    /**
     * Only left and top are kept from contentBounds. The width and height come from the content
     * view at each touch.
     */
    public OutsideTouchListener(Dialog dialog, Rect contentBounds) {
        this.dialog = dialog;
        this.left = contentBounds.left;
        this.top = contentBounds.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Example: left 16 with the content view at x 0 and width 300 gives a content area from x
        // 16 to 316.
        View decorView = view.findViewById(android.R.id.content);
        int l = left + decorView.getLeft();
        int r = l + decorView.getWidth();
        int t = top + decorView.getTop();
        int b = t + decorView.getHeight();

        RectF contentViewArea = new RectF(l, t, r, b);
        // Touches inside the content return false, so normal handling continues.
        if (contentViewArea.contains(event.getX(), event.getY())) {
            return false;
        }

        // A copy is changed instead of the original event. Only ACTION_UP becomes ACTION_OUTSIDE;
        // other actions reach the dialog as they are.
        MotionEvent dupEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dupEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        view.performClick();
        return dialog.onTouchEvent(dupEvent);
    }
}

/*
 * Shows one picture per angle and turns between them by a horizontal drag. setPages sorts the
 * angles and shows a start picture. onTouchEvent turns the distance since the finger went down
 * into an index in that list, wrapping at both ends. Each change of index decodes that angle's
 * picture file and tells the rotation listener, which also hears when a drag starts and ends.
 * Base-class hotspots are offered only while the current angle is in hotspotAngles.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The exterior 360 view: one picture per angle (the page array), turned by a horizontal drag, one
 * angle step per STEP_DP dips. Hotspots show only on the angles that have them (set through
 * setHotspotAngles); the rotation listener hears where the view stands.
 */
public final class Exterior360HotspotImageView extends HotspotStaticImageView {
    private static final int STEP_DP = 12;

    private final List<Integer> angles = new ArrayList<>();
    /**
     * Pixels per angle step; at density 2.0 it is 24 px.
     */
    private final float step;
    private SparseArray<String> pages = new SparseArray<>();
    private List<Integer> hotspotAngles = Collections.emptyList();
    /**
     * An index into the sorted angles, not an angle itself.
     */
    private int position;
    private float downX;
    private int downPosition;
    private boolean dragging;
    private boolean panEnabled = true;
    private RotationListener rotationListener;
    private ZoomListener zoomListener;

    public interface RotationListener {
        void onStart();

        void onEnd();

        void onPositionChanged(int page, int offset);
    }

    public interface ZoomListener {
        void onZoomReset();

        void onZoomEnd();
    }

    public Exterior360HotspotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = STEP_DP * getResources().getDisplayMetrics().density;
    }

    /** The pictures by angle; the view starts on the given angle when it has a picture for it. */
    public void setPages(SparseArray<String> pages, int startAngle) {
        this.pages = pages;
        angles.clear();
        for (int i = 0; i < pages.size(); i++) {
            angles.add(pages.keyAt(i));
        }
        Collections.sort(angles);
        // A start angle with no picture falls back to index 0, the smallest angle; empty pages
        // show nothing and leave position as it was.
        int start = angles.indexOf(startAngle);
        if (!angles.isEmpty()) {
            showPosition(start >= 0 ? start : 0);
        }
    }

    public void setHotspotAngles(List<Integer> hotspotAngles) {
        this.hotspotAngles = hotspotAngles;
        invalidate();
    }

    public int getAngle() {
        return angles.isEmpty() ? -1 : angles.get(position);
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    private void showPosition(int newPosition) {
        position = newPosition;
        setImageBitmap(BitmapFactory.decodeFile(pages.get(angles.get(position))));
        if (rotationListener != null) {
            rotationListener.onPositionChanged(angles.get(position), position);
        }
    }

    @Override
    public List getHotspots() {
        // Off those angles, callers get an empty list.
        return hotspotAngles.contains(getAngle()) ? super.getHotspots() : Collections.emptyList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (angles.isEmpty()) {
            // Returning false for the down event also keeps the rest of the gesture from reaching
            // this view.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = position;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero: with a 24 px step, +50 px gives 2 steps and -30
                // px gives -1.
                int steps = (int) ((event.getX() - downX) / step);
                // A drag begins only after a full step with panning on; shorter moves can still
                // end as a tap.
                if (panEnabled && steps != 0 && !dragging) {
                    dragging = true;
                    if (rotationListener != null) {
                        rotationListener.onStart();
                    }
                }
                // Moving right lowers the index, and floorMod wraps it: from index 0 of 36 angles,
                // 2 steps right gives 34 and 1 step left gives 1.
                int target = Math.floorMod(downPosition - steps, angles.size());
                if (dragging && target != position) {
                    showPosition(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (rotationListener != null) {
                        rotationListener.onEnd();
                    }
                    return true;
                }
                // A touch that never became a drag goes to the base class's handling.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (rotationListener != null) {
                        rotationListener.onEnd();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

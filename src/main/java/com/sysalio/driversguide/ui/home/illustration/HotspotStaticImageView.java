/*
 * Draws a circle over the image for each hotspot, numbered from 1 in list order. Each circle sits
 * where the hotspot's picture coordinates land after the image matrix and padding. The same
 * mapping is used for hit-testing when a touch lifts, so the drawn circles and the tap areas line
 * up. setHotspots and setPressedHotspot both trigger a redraw, and the listener is optional.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import java.util.Collections;
import java.util.List;

/**
 * Shows an illustration with its hotspots as numbered circles at their picture coordinates. A tap
 * on a circle hands its hotspot to the listener; the pressed hotspot is drawn highlighted.
 */
public class HotspotStaticImageView extends AppCompatImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private List<PictureSearchHotspot> hotspots = Collections.emptyList();
    private PictureSearchHotspot pressedHotspot;
    private OnHotspotClickListener listener;

    public interface OnHotspotClickListener {
        void onHotspotClick(PictureSearchHotspot hotspot);
    }

    public HotspotStaticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 14 dp in pixels, so at density 2 it is 28 px. The label's text size equals
        // the radius.
        radius = 14 * getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(radius);
    }

    public void setHotspots(List<PictureSearchHotspot> hotspots) {
        // Null becomes an empty list, so drawing and touch handling can loop without checks.
        this.hotspots = hotspots != null ? hotspots : Collections.emptyList();
        invalidate();
    }

    public List<PictureSearchHotspot> getHotspots() {
        return hotspots;
    }

    public void setPressedHotspot(PictureSearchHotspot pressedHotspot) {
        this.pressedHotspot = pressedHotspot;
        invalidate();
    }

    public void setOnHotspotClickListener(OnHotspotClickListener listener) {
        this.listener = listener;
    }

    /** Where a picture point lies on the view, through the image's scaling. */
    public float[] toViewPoint(float x, float y) {
        float[] point = {x, y};
        getImageMatrix().mapPoints(point);
        // The image matrix maps into the content area, so the padding is added to reach view
        // coordinates. With scale 0.5 and left padding 8, picture x 100 lands at 58.
        point[0] += getPaddingLeft();
        point[1] += getPaddingTop();
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        List<PictureSearchHotspot> shown = getHotspots();
        for (int i = 0; i < shown.size(); i++) {
            PictureSearchHotspot hotspot = shown.get(i);
            float[] point = toViewPoint(hotspot.getX(), hotspot.getY());
            circlePaint.setColor(hotspot.equals(pressedHotspot) ? Color.rgb(28, 105, 212) : Color.DKGRAY);
            canvas.drawCircle(point[0], point[1], radius, circlePaint);
            // Text is drawn upward from its baseline, so lowering the baseline by a third of the
            // radius roughly centres the digits in the circle.
            canvas.drawText(String.valueOf(i + 1), point[0], point[1] + radius / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable, no touch is consumed. With one, every event is consumed, but only
        // the lift is hit-tested, at the point where the finger ends.
        if (getDrawable() == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return getDrawable() != null;
        }
        for (PictureSearchHotspot hotspot : getHotspots()) {
            float[] point = toViewPoint(hotspot.getX(), hotspot.getY());
            // The tap area reaches 1.5 radii, beyond the drawn circle. Where circles overlap, the
            // first hotspot in list order wins.
            if (Math.hypot(event.getX() - point[0], event.getY() - point[1]) <= radius * 1.5) {
                if (listener != null) {
                    listener.onHotspotClick(hotspot);
                }
                return true;
            }
        }
        return true;
    }
}

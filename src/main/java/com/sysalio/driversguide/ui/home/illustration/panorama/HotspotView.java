package com.sysalio.driversguide.ui.home.illustration.panorama;

import android.view.View;

/**
 * A point of the panorama at a vertical (atv) and horizontal (ath) angle in degrees, shown by a
 * view that the panorama moves over its picture.
 */
public class HotspotView {
    private final float atv;
    private final float ath;
    private View view;

    public HotspotView(float atv, float ath) {
        this.atv = atv;
        this.ath = ath;
    }

    public final float getAtv() {
        return atv;
    }

    public final float getAth() {
        return ath;
    }

    public final View getView() {
        return view;
    }

    protected final void setView(View view) {
        this.view = view;
    }

    /** Scales the view: 1 keeps its own width. */
    public final void setWidth(float width) {
        view.setScaleX(width);
    }

    public final void setHeight(float height) {
        view.setScaleY(height);
    }

    /** Centres the view on (x, y) from the top left; z below 0 hides it. */
    public final void setPosition(float x, float y, float z) {
        if (view == null) {
            return;
        }
        view.setX(x - view.getWidth() / 2f);
        view.setY(y - view.getHeight() / 2f);
        view.setVisibility(z < 0 ? View.INVISIBLE : View.VISIBLE);
    }
}

/*
 * Wraps an inflated layout as a panorama hotspot and reports touches on it to one listener, naming
 * the hotspot by its id as a string. A finger going down starts a hover, and lifting or a
 * cancelled gesture ends it. A completed tap is reported as a click. The index is only stored and
 * returned here.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.illustration.panorama.HotspotView;

/**
 * A numbered hotspot of the interior panorama. It tells its listener, by the hotspot's id, when
 * a finger rests on it (hover start and end) and when it is clicked.
 */
public final class InteriorHotspotView extends HotspotView {
    private final int hotspotId;
    private int index;
    private InteriorHotspotListener listener;

    public interface InteriorHotspotListener {
        void onHotspotHoverStart(String id);

        void onHotspotHoverEnd(String id);

        void onHotspotClick(String id);
    }

    public InteriorHotspotView(int hotspotId, int atv, int ath) {
        super(atv, ath);
        this.hotspotId = hotspotId;
    }

    /** Inflates the hotspot's view from the layout and shows its number. */
    @SuppressLint("ClickableViewAccessibility")
    public void setup(Context context, int layoutResId, int number) {
        // With no parent given, the root's layout attributes are not turned into layout params at
        // this point.
        View view = LayoutInflater.from(context).inflate(layoutResId, null, false);
        TextView numberView = view.findViewById(R.id.hotspot_number);
        numberView.setText(String.valueOf(number));
        // The touch listener only reports and returns false, so the view still runs its own touch
        // handling and the click listener below fires on a tap.
        view.setOnTouchListener((touched, event) -> {
            if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Each report converts the int id with String.valueOf, so id 7 reaches the
                // listener as "7".
                listener.onHotspotHoverStart(String.valueOf(hotspotId));
            } else if (listener != null && (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
                listener.onHotspotHoverEnd(String.valueOf(hotspotId));
            }
            return false;
        });
        view.setOnClickListener(clicked -> {
            if (listener != null) {
                listener.onHotspotClick(String.valueOf(hotspotId));
            }
        });
        setView(view);
    }

    public int getHotspotId() {
        return hotspotId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(InteriorHotspotListener listener) {
        this.listener = listener;
    }

    public void setHighlighted(boolean highlighted) {
        // The highlight is the selected state of the hotspot's view; how that looks is left to the
        // inflated layout.
        getView().setSelected(highlighted);
    }
}

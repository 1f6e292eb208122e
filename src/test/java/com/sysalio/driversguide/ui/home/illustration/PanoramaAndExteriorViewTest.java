package com.sysalio.driversguide.ui.home.illustration;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sysalio.driversguide.ui.home.illustration.panorama.HotspotView;
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaManager;
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanoramaAndExteriorViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100f, 0);
    }

    /** A 900x600 panorama view with a 90 degree field of view, showing the hotspot; its positions go to the list. */
    private PanoramaManager show(HotspotView hotspot, PanoramaView panorama, List<float[]> positions) {
        FrameLayout container = new FrameLayout(context);
        PanoramaManager manager = new PanoramaManager(context);
        manager.setContentView(container);
        manager.onCreate();
        container.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 900, 600);
        panorama.getCamera().setFov(90f);
        panorama.addHotspot(hotspot);
        manager.setHotspotPositionListener((shown, x, y, z) -> positions.add(new float[]{x, y, z}));
        manager.setPanorama(panorama);
        return manager;
    }

    @Test
    public void dragTurnsThePanoramaAndMovesItsHotspots() {
        PanoramaView panorama = new PanoramaView();
        List<float[]> positions = new ArrayList<>();
        PanoramaManager manager = show(new HotspotView(0f, 30f), panorama, positions);
        // 30 degrees right of the centre of a 90 degree view: a third of its width.
        assertEquals(750f, positions.get(positions.size() - 1)[0], 0.5f);

        manager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 600f));
        manager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300f));
        // Dragging left by a third of the width turns the camera 30 degrees to the right.
        assertEquals(30f, panorama.getCamera().getLookAtRotation().yaw, 0.01f);
        assertEquals(450f, positions.get(positions.size() - 1)[0], 0.5f);
    }

    @Test
    public void aHotspotAboveTheViewsCentreIsPlacedAboveIt() {
        List<float[]> positions = new ArrayList<>();
        // 15 degrees up, as the interior view reads a point above the picture's middle.
        show(new HotspotView(15f, 0f), new PanoramaView(), positions);
        // The view shows 60 degrees from top to bottom and draws higher rows of the picture higher up:
        // the point is a quarter of the height above the centre.
        assertEquals(150f, positions.get(positions.size() - 1)[1], 0.5f);
    }
}

package com.sysalio.driversguide.ui.home.illustration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sysalio.driversguide.ui.home.illustration.panorama.HotspotView;
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaManager;
import com.sysalio.driversguide.ui.home.illustration.panorama.PanoramaView;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import java.util.ArrayList;
import java.util.Arrays;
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

    @Test
    public void dragTurnsThePanoramaAndMovesItsHotspots() {
        FrameLayout container = new FrameLayout(context);
        PanoramaManager manager = new PanoramaManager(context);
        manager.setContentView(container);
        manager.onCreate();
        container.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 900, 600);
        PanoramaView panorama = new PanoramaView();
        panorama.getCamera().setFov(90f);
        panorama.addHotspot(new HotspotView(0f, 30f));
        List<float[]> positions = new ArrayList<>();
        manager.setHotspotPositionListener((hotspot, x, y, z) -> positions.add(new float[]{x, y, z}));
        manager.setPanorama(panorama);
        // 30 degrees right of the centre of a 90 degree view: a third of its width.
        assertEquals(750f, positions.get(positions.size() - 1)[0], 0.5f);

        manager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 600f));
        manager.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 300f));
        // Dragging left by a third of the width turns the camera 30 degrees to the right.
        assertEquals(30f, panorama.getCamera().getLookAtRotation().yaw, 0.01f);
        assertEquals(450f, positions.get(positions.size() - 1)[0], 0.5f);
    }

    @Test
    public void exteriorViewTurnsByAngleAndShowsHotspotsOnlyOnTheirAngles() throws Exception {
        SparseArray<String> pages = new SparseArray<>();
        for (int angle : new int[]{0, 40, 90}) {
            java.io.File file = new java.io.File(context.getCacheDir(), angle + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            pages.put(angle, file.getPath());
        }
        Exterior360HotspotImageView view = new Exterior360HotspotImageView(context, null);
        List<Integer> reported = new ArrayList<>();
        view.setRotationListener(new Exterior360HotspotImageView.RotationListener() {
            public void onStart() { }

            public void onEnd() { }

            public void onPositionChanged(int page, int offset) {
                reported.add(page);
            }
        });
        view.setHotspotAngles(Arrays.asList(40));
        PictureSearchEntry entry = new PictureSearchEntry(null, "gfx", "car.png", null, PictureSearchEntry.VIEW_PRIMARY, 10f, 10f);
        new PictureSearchHotspot(entry, "Door", "xml/door.html", 5f, 5f);
        view.setHotspots(entry.getHotspots());
        view.setPages(pages, 40);
        assertEquals(40, view.getAngle());
        assertEquals(1, view.getHotspots().size());

        float step = 12 * context.getResources().getDisplayMetrics().density;
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500f));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 500f - step));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 500f - step));
        assertEquals(90, view.getAngle());
        assertEquals(Arrays.asList(40, 90), reported);
        assertTrue(view.getHotspots().isEmpty());
    }
}

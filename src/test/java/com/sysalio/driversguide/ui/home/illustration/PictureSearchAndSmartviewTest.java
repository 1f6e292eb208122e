/*
 * Opens the search-by-picture and 360° screens from the home screen's buttons and checks that
 * tapping their hotspots, list rows and interior panorama markers starts the article viewer with
 * the right target. Pictures load on background threads, so waitFor alternates short sleeps with
 * main looper time until a condition holds. touch builds motion events, and drag sends a down, a
 * move and an up along x. The 360° part also turns the exterior by drags, switches to the interior
 * panorama and checks that the gyroscope switch keeps its state in a new 360° screen.
 */
package com.sysalio.driversguide.ui.home.illustration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Activity;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import media.SampleManual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;

/** Search by picture and the 360° views from home's search menu: their hotspots open their articles. */
@RunWith(RobolectricTestRunner.class)
public class PictureSearchAndSmartviewTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    /** Lets Picasso's threads deliver and the bindings run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds, each sleeping 20 ms for the loader threads and then giving the main
        // looper 50 ms, stopping as soon as the condition holds; the final assert fails the test
        // if it never does.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Taps the hotspot on the picture and returns the target of the article it opens. */
    private static String tapOpens(Activity activity, HotspotStaticImageView picture, PictureSearchHotspot hotspot) {
        // toViewPoint maps the hotspot's picture coordinates to view coordinates, so the down and
        // up land on the hotspot; the started intent's target extra names the article page and
        // anchor.
        float[] at = picture.toViewPoint(hotspot.getX(), hotspot.getY());
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0], at[1]));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0], at[1]));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleViewerActivity.class.getName(), article.getComponent().getClassName());
        return article.getStringExtra("target");
    }

    private static void drag(View view, float dx) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200f, 100f));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200f + dx, 100f));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200f + dx, 100f));
    }

    @Test
    public void hotspotsOfThePictureSearchAndThe360ViewsOpenTheirArticles() throws Exception {
        server = SampleManual.install(RuntimeEnvironment.getApplication());
        HomeActivity home = AppStart.throughGate();

        home.findViewById(R.id.fab_search_by_picture).performClick();
        // The click only records an intent, so the picture search activity is built from it by
        // hand.
        Activity search = Robolectric.buildActivity(PictureSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        HotspotStaticImageView picture = search.findViewById(R.id.hotspot_image);
        // The picture is shown once it has loaded; the sample picture has two hotspots, the first
        // leading to the lights article.
        waitFor(picture::isShown);
        assertEquals(2, picture.getHotspots().size());
        assertEquals("html/lights.html#lights", tapOpens(search, picture, picture.getHotspots().get(0)));
        // The second hotspot's target is put into a viewer intent made by the activity's factory,
        // and the viewer's WebView must end up loading the wipers page at its anchor.
        Intent wipers = ArticleViewerActivity.factory.createIntent(search, "", "", tapOpens(search, picture, picture.getHotspots().get(1)), "", false, true);
        Activity article = Robolectric.buildActivity(ArticleViewerActivity.class, wipers).setup().get();
        AppStart.idle();
        assertTrue(shadowOf(findWebView(article.getWindow().getDecorView())).getLastLoadedUrl().endsWith("/html/wipers.html#wipers"));

        // The device is made to report a gyroscope before the 360° button is clicked.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        home.findViewById(R.id.fab_view_360).performClick();
        Activity smartview = Robolectric.buildActivity(Smartview360Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Exterior360HotspotImageView exterior = smartview.findViewById(R.id.hotspot_image);
        waitFor(exterior::isShown);
        // The exterior opens at angle 40 with the first picture's two hotspots.
        assertEquals(40, exterior.getAngle());
        assertEquals(2, exterior.getHotspots().size());
        // The hint over the view is tapped away; then drags turn the car to the secondary picture (220°)
        // and back. The list under the picture holds the shown picture's hotspots; a row opens its own article.
        smartview.findViewById(R.id.on_board_animation_view).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        RecyclerView list = smartview.findViewById(R.id.hotspot_list);
        waitFor(() -> rows(list).equals("Headlights;Wipers;"));
        // The drag length is 12 dp in pixels. Each leftward drag of that length turns the exterior
        // by 90°, from 40 to 130 (no hotspots) and then to 220, and one rightward drag of twice
        // the length brings it back to 40.
        float step = 12 * smartview.getResources().getDisplayMetrics().density;
        drag(exterior, -step);
        waitFor(() -> exterior.getAngle() == 130 && exterior.getHotspots().isEmpty());
        drag(exterior, -step);
        // At 220° both the picture and the list below it show the secondary picture's hotspots;
        // the first row opens the tyres article.
        waitFor(() -> exterior.getAngle() == 220 && exterior.getHotspots().size() == 2 && rows(list).equals("Tyre pressure;Engine oil;"));
        list.getChildAt(0).performClick();
        assertEquals("html/engine.html#tyres", shadowOf(smartview).getNextStartedActivity().getStringExtra("target"));
        drag(exterior, 2 * step);
        waitFor(() -> exterior.getAngle() == 40 && exterior.getHotspots().size() == 2 && rows(list).equals("Headlights;Wipers;"));
        // The hotspot is cast to PictureSearchHotspot so tapOpens can read its coordinates.
        assertEquals("html/lights.html#lights", tapOpens(smartview, exterior, (PictureSearchHotspot) exterior.getHotspots().get(0)));

        // The interior panorama, with its numbered hotspots.
        smartview.findViewById(R.id.secondary_button).performClick();
        // findViewById returns null until a numbered hotspot exists, so the wait checks for null
        // before isShown.
        waitFor(() -> smartview.findViewById(R.id.hotspot_number) != null && smartview.findViewById(R.id.hotspot_number).isShown());
        View first = smartview.findViewById(R.id.interior_panorama_view).findViewById(R.id.hotspot_number);
        assertEquals("1", ((TextView) first).getText().toString());
        // A finger drag on the panorama (above its hotspots) turns it: the hotspot moves with it.
        View panorama = smartview.findViewById(R.id.interior_panorama_view);
        // The events go through the activity in window coordinates, 5 px below the panorama's top
        // and so above its hotspots, dragging 100 px to the left; the hotspot's container must
        // then sit more than 50 px further left.
        int[] at = new int[2];
        panorama.getLocationInWindow(at);
        float x = ((View) first.getParent()).getX();
        smartview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0] + 250f, at[1] + 5f));
        smartview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at[0] + 150f, at[1] + 5f));
        smartview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at[0] + 150f, at[1] + 5f));
        assertTrue(((View) first.getParent()).getX() < x - 50f);
        ((View) first.getParent()).performClick();
        Intent light = shadowOf(smartview).getNextStartedActivity();
        assertEquals("html/lights.html#lights", light.getStringExtra("target"));

        // The interior view's gyroscope switch: turned off, it stays off in the next 360° view.
        View gyroscope = smartview.findViewById(R.id.primary_button);
        // Alpha 1 marks the gyroscope switch on and 0.5 marks it off; the second 360° screen's
        // switch reads 0.5 after its interior opens, so the choice outlives the activity.
        assertEquals(1f, gyroscope.getAlpha(), 0f);
        gyroscope.performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(0.5f, gyroscope.getAlpha(), 0f);
        home.findViewById(R.id.fab_view_360).performClick();
        Activity again = Robolectric.buildActivity(Smartview360Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.secondary_button).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(0.5f, again.findViewById(R.id.primary_button).getAlpha(), 0f);
    }

    /** The titles of the hotspot list's rows. */
    private static String rows(RecyclerView list) {
        // Joins the titles of the rows on screen, each followed by a semicolon, in the form the
        // waits above compare against.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.hotspot_row_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /**
     * Searches the view tree depth first and returns the first WebView it finds, or null if there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

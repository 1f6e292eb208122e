/*
 * Starts the launcher activity against a sample local server with the real application, checks
 * that the splash fragment fills the main container with the all-brands title visible, and saves
 * the drawn window as a PNG. The computation scheduler is swapped before the activity is built and
 * restored in tearDown, so the splash timer never fires during the test.
 */
package com.sysalio.driversguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.splash.SplashFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.LocalServer;

/**
 * The program's start (the README's start command): the launcher, HomeActivity, through the real
 * application with the stand-in server up, shows the splash screen; its picture is saved to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
  private LocalServer server;

  @After
  public void tearDown() {
    server.stop();
    // Undoes the scheduler handler so later tests in the same process get the normal computation
    // scheduler again.
    RxJavaPlugins.reset();
  }

  @Test
  public void startShowsTheSplashScreen() throws Exception {
    // The splash screen stays until its timer runs: the test's clock holds it.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
    server = LocalServer.startSampleFor(RuntimeEnvironment.getApplication());
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Runs the main looper's queued tasks so the fragment transaction and view updates are done
    // before the checks.
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SplashFragment);
    TextView title = activity.findViewById(R.id.overlay_title);
    assertTrue(title.isShown());
    assertEquals(activity.getString(R.string.all_brands), title.getText().toString());

    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screenshots/start.png");
    out.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(out)) {
      // PNG is lossless, so the quality argument has no effect; compress returns false if writing
      // fails, which fails the test.
      assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
    }
  }
}

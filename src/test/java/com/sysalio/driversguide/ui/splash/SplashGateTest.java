/*
 * Drives the app from launch through its start-up gate with the AppStart helpers and the Screens
 * navigation helpers, checking where each path lands. The disclaimer test clicks accept alone and
 * stays on the splash, then passes the gate to the garage and relaunches straight into it. The
 * analytics tests install the sample manual, walk from home to an article, fire the page's heading
 * callback and read the tracker's events. The last test stores a minimum version and expects the
 * update dialog. AppStart.reset runs after each test, so every test starts from a first launch.
 */
package com.sysalio.driversguide.ui.splash;

import static manual.Screens.next;
import static manual.Screens.page;
import static manual.Screens.tap;
import static manual.Screens.texts;
import static manual.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import app.analytics.events.TrackingEvent;
import app.config.LocalConfig;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.SampleManual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalServer;

/** The start-up gate from the launcher: disclaimer, analytics opt-in (its choice decides what reaches the analytics vendor), then the garage (no manual yet); the minimum version. */
@RunWith(RobolectricTestRunner.class)
public class SplashGateTest {

  @After
  public void tearDown() throws Exception {
    // Needed because a passed gate is remembered: the first test's relaunch skips it, so without
    // the reset later tests would not meet the gate.
    AppStart.reset();
  }

  @Test
  public void theDisclaimerNeedsItsCheckboxAndTheSecondStartSkipsTheGate() {
    HomeActivity activity = AppStart.launch(new TestScheduler());
    assertTrue(activity.findViewById(R.id.cardview).isShown());
    activity.findViewById(R.id.disclaimer_accept).performClick();
    AppStart.idle();
    // Accepting with the checkbox left untouched starts no screen, and the splash stays shown.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(AppStart.shown(activity) instanceof SplashFragment);

    assertTrue(AppStart.shown(AppStart.throughGate()) instanceof GarageFragment);
    // A second launch goes straight to the garage.
    assertTrue(AppStart.shown(AppStart.launch(new TestScheduler())) instanceof GarageFragment);
  }

  @Test
  public void declinedAnalyticsSendNoEventsAcrossHomeAndAnArticle() throws Exception {
    // Comparing with an empty list, rather than checking isEmpty, puts any unexpected events into
    // the failure message.
    assertEquals(List.of(), eventsReadingAnArticle(false));
  }

  @Test
  public void agreedAnalyticsSendTheEvents() throws Exception {
    assertFalse(eventsReadingAnArticle(true).isEmpty());
  }

  private static List<TrackingEvent> eventsReadingAnArticle(boolean agree) throws Exception {
    LocalServer server = SampleManual.install(RuntimeEnvironment.getApplication());
    try {
      HomeActivity home = agree ? AppStart.throughGateAgreeing() : AppStart.throughGate();
      AppStart.await(() -> texts(home.findViewById(R.id.home_layout)).contains("Owner's Manual"));
      tap(home, "Owner's Manual");
      SubentriesActivity chapters = next(home, SubentriesActivity.class);
      tap(chapters, "At a glance");
      WebView article = webView(next(chapters, ArticleViewerActivity.class));
      // the page's script reports the catchword of the heading it was opened at, as on a device
      Matcher heading = Pattern.compile("data-catchword=\"([^\"]+)\"[^>]*>([^<]*)").matcher(page(article));
      // The article page must carry a catchword heading. Group 1 is the attribute's value and
      // group 2 the heading text up to the next tag, so data-catchword="x" id="h">Lights gives x
      // and Lights.
      assertTrue(heading.find());
      Object listener = shadowOf(article).getJavascriptInterface("AndroidSectionCatchwordListener");
      // Found by reflection with setAccessible, so the call works whatever the visibility of the
      // interface object's class.
      Method postMessage = listener.getClass().getDeclaredMethod("postMessage", String.class, String.class);
      postMessage.setAccessible(true);
      postMessage.invoke(listener, heading.group(1), heading.group(2));
      return DriversGuideApplication.Companion.getComponent(home).getAnalyticsTracker().getEvents();
    } finally {
      // Stopped in finally, so a failed step still frees the local server.
      server.stop();
    }
  }

  @Test
  public void aMinimumVersionAboveTheAppsAsksForAnUpdate() {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences(LocalConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
        .putString("minRequiredAppVersionAndroid", "{\"bmw\": \"99.0.0\"}").commit();
    AppStart.launch(new TestScheduler());

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(context.getString(R.string.update_required_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }
}

package com.sysalio.driversguide.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.config.LocalConfig;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.HomeActivity;

import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start-up gate from the launcher: disclaimer, analytics opt-in, then the garage (no manual yet); the minimum version. */
@RunWith(RobolectricTestRunner.class)
public class SplashGateTest {

  @After
  public void tearDown() throws Exception {
    AppStart.reset();
  }

  @Test
  public void theDisclaimerNeedsItsCheckboxAndTheSecondStartSkipsTheGate() {
    HomeActivity activity = AppStart.launch(new TestScheduler());
    assertTrue(activity.findViewById(R.id.cardview).isShown());
    activity.findViewById(R.id.disclaimer_accept).performClick();
    AppStart.idle();
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(AppStart.shown(activity) instanceof SplashFragment);

    assertTrue(AppStart.shown(AppStart.throughGate()) instanceof GarageFragment);
    assertTrue(AppStart.shown(AppStart.launch(new TestScheduler())) instanceof GarageFragment);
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

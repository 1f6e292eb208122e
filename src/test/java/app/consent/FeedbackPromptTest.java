/*
 * Checks the prompt's launch threshold and its quiet period. Three launches enable it, but once it
 * is recorded as shown, four fresh launches counted by a second instance over the same context and
 * store still leave it off.
 */
package app.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.repository.ManualStore;

import com.sysalio.driversguide.DriversGuideApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

  @Test
  public void asksAfterThreeLaunchesButNotWithin56DaysOfTheLastPrompt() {
    Context context = RuntimeEnvironment.getApplication();
    ManualStore store = DriversGuideApplication.Companion.getComponent(context).getManualStore();
    FeedbackPrompt prompt = new FeedbackPrompt(context, store);
    // Starts from zero so the counts below are exact.
    prompt.resetLaunchCount();
    prompt.incrementLaunchCount();
    prompt.incrementLaunchCount();
    assertFalse(prompt.isEnabled());
    prompt.incrementLaunchCount();
    assertTrue(prompt.isEnabled());

    prompt.recordLastShown();
    prompt.resetLaunchCount();
    // A second instance sees what the first one recorded, so the last-shown time set just above
    // applies.
    FeedbackPrompt next = new FeedbackPrompt(context, store);
    for (int i = 0; i < 4; i++) {
      next.incrementLaunchCount();
    }
    assertFalse(next.isEnabled());
  }
}

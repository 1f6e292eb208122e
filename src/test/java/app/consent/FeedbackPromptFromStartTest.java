/*
 * Takes the app through real starts with a sample manual installed, counting launches along the
 * way. It checks that the rating dialog appears exactly two minutes in, reflects the seek bar's
 * value, thanks the user on confirm and does not come back on a later start. AppStart clears
 * process-wide flags between starts and after the test. The dialog's texts are found by walking
 * its view tree.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.feedback.DiscreteSeekBar;

import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.SampleManual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LocalServer;

/** From the start: on the third launch with a manual stored, two minutes in the app bring the rating prompt, once. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptFromStartTest {
  private LocalServer server;

  @After
  public void tearDown() {
    server.stop();
    // Undoes the scheduler hooks, the account override and the process flags that the starts set,
    // which later tests would otherwise inherit.
    AppStart.reset();
  }

  @Test
  public void theThirdLaunchAsksForARatingOnce() {
    DriversGuideApplication app = (DriversGuideApplication) RuntimeEnvironment.getApplication();
    server = SampleManual.install(app);
    // One extra launch. newStart below counts another on top of the one counted when the
    // application was created, which makes the third.
    DriversGuideApplication.Companion.getComponent(app).getFeedbackPrompt().incrementLaunchCount();
    newStart(app);
    AppStart.throughGate();
    // At 119 s nothing is shown yet; one more second reaches two minutes and brings the dialog.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
    assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    // The first is home's (the finished opt-in screen is never paused under Robolectric and shows one too).
    AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
    assertTrue(dialog.isShowing());
    List<View> views = views(dialog.getWindow().getDecorView(), new ArrayList<>());
    assertTrue(texts(views).contains(app.getString(R.string.feedback_rating_low)));
    assertTrue(texts(views).contains("5"));
    for (View view : views) {
      // Moving the bar to 9 must replace the shown 5 once the main looper runs.
      if (view instanceof DiscreteSeekBar) {
        ((DiscreteSeekBar) view).setProgress(9);
      }
    }
    AppStart.idle();
    assertTrue(texts(views).contains("9"));
    assertFalse(texts(views).contains("5"));

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppStart.idle();
    assertFalse(dialog.isShowing());
    assertEquals(app.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
    // Remembered so the fourth start can be shown to add no dialog.
    int shown = ShadowDialog.getShownDialogs().size();

    newStart(app);
    // A launch without going through the gate, on a clock that nothing advances; two minutes of
    // main-looper time then pass without a new prompt.
    AppStart.launch(new TestScheduler());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
  }

  /** A new start of the process: the application is created again (and counts the launch). */
  private static void newStart(DriversGuideApplication app) {
    AppStart.newProcess();
    app.onCreate();
  }

  /**
   * Walks depth-first, each parent before its children, so every view in the dialog's window is
   * searched.
   */
  private static List<View> views(View view, List<View> into) {
    into.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        views(((ViewGroup) view).getChildAt(i), into);
      }
    }
    return into;
  }

  private static List<String> texts(List<View> views) {
    List<String> texts = new ArrayList<>();
    for (View view : views) {
      if (view instanceof TextView) {
        texts.add(((TextView) view).getText().toString());
      }
    }
    return texts;
  }
}

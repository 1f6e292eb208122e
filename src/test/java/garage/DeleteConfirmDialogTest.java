package garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.sysalio.driversguide.R;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The garage's delete confirmation: only confirming runs the deletion; cancelling only closes it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteConfirmDialogTest {

    @Test
    public void deletesOnlyWhenConfirmed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger deletions = new AtomicInteger();

        DeleteConfirmDialog cancelled = show(activity, deletions);
        View root = cancelled.requireView();
        assertEquals("Delete", ((TextView) root.findViewById(R.id.footer_text)).getText().toString());
        assertEquals("Really?", ((TextView) root.findViewById(R.id.subtitle_text)).getText().toString());
        root.findViewById(R.id.title_text).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(cancelled.isAdded());
        assertEquals(0, deletions.get());

        DeleteConfirmDialog confirmed = show(activity, deletions);
        confirmed.requireView().findViewById(R.id.body_text).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirmed.isAdded());
        assertEquals(1, deletions.get());
    }

    private static DeleteConfirmDialog show(AppCompatActivity activity, AtomicInteger deletions) {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog("Delete", "Really?", () -> {
            deletions.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "delete_all");
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}

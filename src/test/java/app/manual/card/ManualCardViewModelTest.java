/*
 * Builds a card view model over the app's manual store, which holds two manuals, and ties the card
 * to the second manual's VIN. It then checks the title, what selection does while the loading flag
 * is set and after it is cleared, removal through the callback, and copying the VIN to the
 * clipboard.
 */
package app.manual.card;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import animation.AutoUpdateManager;
import app.repository.ManualStore;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.data.Manual;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A garage card: selecting hands on its stored manual (not in edit mode), copy puts the VIN on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ManualCardViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void selectsItsStoredManualOutsideEditModeAndCopiesTheVin() {
        ManualStore store = DriversGuideApplication.Companion.getComponent(context).getManualStore();
        store.addManual(manual("WBA00000000000001", "First"), context);
        store.addManual(manual("WBA00000000000002", "Second"), context);
        List<ManualCardViewModel> removed = new ArrayList<>();
        // Of the three callbacks only the first is observed: it collects the card it is called
        // with, so removal can be checked.
        ManualCardViewModel card = new ManualCardViewModel(context, new AutoUpdateManager(context),
                viewModel -> { removed.add(viewModel); return Unit.INSTANCE; },
                viewModel -> Unit.INSTANCE, viewModel -> Unit.INSTANCE);
        // Selections go out on this subject. The test observer subscribes before anything is
        // selected, because a PublishSubject does not replay.
        PublishSubject<Object> selection = PublishSubject.create();
        TestObserver<Object> selected = selection.test();
        card.setManualStore(store);
        // The VIN picks the second stored manual, whose title the card then shows.
        card.updateVin("WBA00000000000002");
        card.setActiveManualSelection(selection);
        card.setVehicle(new Vehicle(null, null, "WBA00000000000002", null, null, Boolean.FALSE, null, null));
        assertEquals("Second", card.manualTitle());

        // While the flag is set, a click selects nothing and the manual stays visible, but removal
        // still goes through.
        card.setLoadingFlag(true);
        card.onSelectClicked();
        selected.assertNoValues();
        assertEquals(View.VISIBLE, card.manualVisibility());
        card.onRemoveClicked();
        assertEquals(List.of(card), removed);

        card.setLoadingFlag(false);
        card.onSelectClicked();
        // With the flag cleared, the stored manual for the card's VIN is emitted.
        assertEquals("WBA00000000000002", ((Manual) selected.values().get(0)).getVin());

        card.copyVin();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WBA00000000000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static Manual manual(String vin, String title) {
        return new Manual.Builder().setVin(vin).setBrand("BMW").setTitle(title).setDate(new DateTime()).build();
    }
}

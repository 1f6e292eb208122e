/*
 * Stores the sample manual through SampleManual.install and a demo manual through build, then
 * passes home through AppStart's gate and exercises the garage: VIN links, card order, selection,
 * copying, edit-mode delete and remove dialogs, adding a manual, and recreated screens. openGarage
 * goes from the home fragment's header to the garage, and laidOut measures the window at a fixed
 * size so the list's cards exist as children before a test reads them. Each test assigns server
 * itself, which tearDown stops after AppStart.reset.
 */
package com.sysalio.driversguide.ui.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import animation.ManualCacheSource;
import animation.ManualReparser;
import animation.WorkType;

import app.binding.FragmentHomeBinding;
import app.repository.ManualStore;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.newownersmanual.NewRentaNixActivity;
import com.sysalio.driversguidecore.model.data.Manual;

import io.reactivex.schedulers.TestScheduler;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import media.SampleManual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LocalServer;

/**
 * The garage from the start with the sample and a demo manual stored: a card each; a card selects
 * its manual for home and copies its VIN; in edit mode delete asks first and remove content takes
 * the manual away; the add button opens adding a manual.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {
    /**
     * VIN of the demo manual that build fetches from the server and sets up.
     */
    private static final String DEMO = "BMWDEMOUS";
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @After
    public void tearDown() {
        AppStart.reset();
        server.stop();
    }

    /** A link with a stored manual's VIN (com.sysalio.driversguide://open?vin=...) makes it the one home shows. */
    @Test
    public void aVinLinkOpensItsStoredManual() {
        server = SampleManual.install(context);
        build(DEMO);
        // The VIEW intent carries the sample VIN as its vin query parameter. Without a link home
        // shows the demo, as the next test checks, so seeing the sample's title proves the link
        // chose it.
        HomeActivity activity = AppStart.throughGate(new Intent(Intent.ACTION_VIEW, Uri.parse("com.sysalio.driversguide://open?vin=" + SampleManual.VIN)));
        Manual sample = (Manual) DriversGuideApplication.Companion.getComponent(context).getManualStore().getManual(SampleManual.VIN).blockingGet();
        assertEquals(sample.getTitle(), ((TextView) activity.findViewById(R.id.header_vehicle_name)).getText().toString());
    }

    @Test
    public void listsSelectsCopiesRemovesAndAsksBeforeDeleting() {
        server = SampleManual.install(context);
        build(DEMO);
        ManualStore store = DriversGuideApplication.Companion.getComponent(context).getManualStore();
        HomeActivity activity = AppStart.throughGate();
        TextView vehicleName = activity.findViewById(R.id.header_vehicle_name);
        // Without a link, home starts on the demo manual, the one built after the sample.
        assertEquals(((Manual) store.getManual(DEMO).blockingGet()).getTitle(), vehicleName.getText().toString());

        RecyclerView list = openGarage(activity);
        // Card order is demo first, sample second; later steps index cards by position, so this
        // order matters.
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        String title = text(second, R.id.garage_card_title);
        assertEquals(((Manual) store.getManual(SampleManual.VIN).blockingGet()).getTitle(), title);
        assertEquals(((Manual) store.getManual(DEMO).blockingGet()).getTitle(), text(list.getChildAt(0), R.id.garage_card_title));

        second.findViewById(R.id.garage_card_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the plain VIN as the clipboard's first item.
        assertEquals(SampleManual.VIN, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        second.findViewById(R.id.garage_card).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(activity) instanceof HomeFragment);
        assertEquals(title, ((TextView) activity.findViewById(R.id.header_vehicle_name)).getText().toString());

        list = openGarage(activity);
        // Outside edit mode the delete button is hidden.
        assertFalse(list.getChildAt(1).findViewById(R.id.garage_card_delete).isShown());
        activity.findViewById(R.id.action_more).performClick();
        list = laidOut(activity);
        View delete = list.getChildAt(1).findViewById(R.id.garage_card_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        AppStart.idle();
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete_all");
        assertTrue(ask.isAdded());
        // A click on the question's title text closes it without deleting, so the sample stays
        // stored.
        ask.requireView().findViewById(R.id.title_text).performClick();
        AppStart.idle();
        assertTrue((Boolean) store.containsManual(SampleManual.VIN).blockingGet());

        // list still holds the views laid out before the dialog; card 0 is the demo card, whose
        // remove button shows in edit mode.
        View remove = list.getChildAt(0).findViewById(R.id.garage_card_remove);
        assertTrue(remove.isShown());
        remove.performClick();
        AppStart.idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("delete_all"))
                .requireView().findViewById(R.id.body_text).performClick();
        // Clicking the body text confirmed the removal: the demo manual leaves the store and its
        // card leaves the list, leaving only the sample.
        AppStart.idle();
        assertFalse((Boolean) store.containsManual(DEMO).blockingGet());
        list = laidOut(activity);
        assertEquals(1, list.getChildCount());
        assertEquals(title, text(list.getChildAt(0), R.id.garage_card_title));

        activity.findViewById(R.id.garage_add_manual).performClick();
        assertEquals(NewRentaNixActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home made again by the system (a rotation) while the delete question is open: nothing fails and nothing is deleted. */
    @Test
    public void theDeleteQuestionOpenWhenHomeIsMadeAgainDeletesNothing() {
        server = SampleManual.install(context);
        build(DEMO);
        HomeActivity activity = AppStart.throughGate();
        openGarage(activity);
        activity.findViewById(R.id.action_more).performClick();
        laidOut(activity).getChildAt(1).findViewById(R.id.garage_card_delete).performClick();
        AppStart.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("delete_all").isAdded());
        // Recreating home with the question still shown must not run the delete; the sample stays
        // stored.
        activity.recreate();
        AppStart.idle();
        assertTrue((Boolean) DriversGuideApplication.Companion.getComponent(context).getManualStore().containsManual(SampleManual.VIN).blockingGet());
    }

    /** Home made again by the system (a rotation) still opens the garage; the garage made again still goes home with a card's manual. */
    @Test
    public void homeAndGarageMadeAgainStillNavigate() {
        server = SampleManual.install(context);
        AppStart.throughGate();
        // A separate controller for home with its own unadvanced TestScheduler, so it can be
        // recreated and the new instance taken from it.
        ActivityController<HomeActivity> screen = AppStart.launchController(new TestScheduler(), null);
        openGarage(screen.recreate().get());
        // Recreated again while the garage is shown; card 0 must still lead home.
        HomeActivity activity = screen.recreate().get();
        laidOut(activity).getChildAt(0).findViewById(R.id.garage_card).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(activity) instanceof HomeFragment);
    }

    /** The vehicle header of home opens the garage. */
    private static RecyclerView openGarage(HomeActivity activity) {
        // The home fragment's binding gives the header click area, which opens the garage.
        FragmentHomeBinding home = DataBindingUtil.getBinding(AppStart.shown(activity).requireView());
        home.clickArea.performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(activity) instanceof GarageFragment);
        return laidOut(activity);
    }

    /**
     * Public so GarageAccountTest can use it. Measures the decor view at exactly 1080 by 4000
     * pixels and lays it out, so the RecyclerView binds cards as children; getChildCount then
     * counts the cards that fit, which covers the at most two cards these tests use. Tests call it
     * again after each change to get the current cards.
     */
    public static RecyclerView laidOut(HomeActivity activity) {
        AppStart.idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return activity.findViewById(R.id.garage_list);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** A demo manual built as the sample is: its metadata from the server, then the setup work. */
    private void build(String vin) {
        // Builds the demo the way the sample is built: a fresh download id, metadata for the VIN
        // in English fetched blocking from the server, then setup work that downloads and parses.
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        UUID uuid = component.getDownloadManager().createId();
        new ManualReparser(context).enqueueManualSetupWork(uuid, vin, new ManualCacheSource.MetadataSource(
                component.getMetadataDownloader().fetchMetadata(vin, "en").blockingFirst(), context, vin), WorkType.DOWNLOAD_AND_PARSE);
        // Blocks until the download's progress emits 1000, the value taken as done here; after 60
        // seconds the timeout throws and the test fails.
        component.getDownloadManager().getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
    }
}

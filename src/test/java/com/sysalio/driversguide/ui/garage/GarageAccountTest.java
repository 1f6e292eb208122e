/*
 * Signs in an account whose vehicle list holds the sample VIN and OTHER, with no manual stored,
 * and follows the garage: one card per listed vehicle, the sample card's download through the
 * manual setup screen, the stored manual's info and selection, and removal of its content. The
 * vehicle list comes from a JSON file in a temporary folder given to the vehicle-list handler, and
 * WorkManager runs work on a synchronous executor so the download finishes inside the test thread.
 */
package com.sysalio.driversguide.ui.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.binding.FragmentHomeBinding;
import app.repository.ManualStore;
import app.support.BrandStrings;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguidecore.model.data.Manual;

import config.BrandConfig;

import io.reactivex.schedulers.TestScheduler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;
import stubs.PrivacyPolicyHandler;
import stubs.SignInServiceHandler;
import stubs.VehicleListHandler;

/**
 * The garage of a signed-in account from the start, no manual stored: a card per vehicle of the
 * account's vehicle list; a card downloads its manual through the setup screen, shows its info and
 * selects the manual for home; removing its content keeps the account vehicle's card.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageAccountTest {
    /**
     * A VIN in the account's list besides the sample; its card must offer a download.
     */
    private static final String OTHER = "WBAOTHER000000002";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SignInServiceHandler signIn = new SignInServiceHandler();
    private final TestScheduler clock = new TestScheduler();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Path vehicles = Files.createDirectories(folder.getRoot().toPath().resolve("vehicles"));
        // Vehicle list file named after account id G1 from setAccount, holding two vehicles, the
        // sample VIN and OTHER; the test waits for exactly these two cards.
        Files.write(vehicles.resolve("G1.json"), ("[{vin:'" + SampleManual.VIN + "', brand:'BM'}, {vin:'" + OTHER + "', brand:'BM'}]").getBytes());
        server = LocalServer.startSampleFor(context);
        server.handle("/gcdm/", signIn);
        server.handle("/privacy/", new PrivacyPolicyHandler());
        server.handle("/vurs/graphql", new VehicleListHandler(folder.getRoot().toPath()));
        signIn.acceptCode("code-1", "{access_token:'access-1', refresh_token:'refresh-1', expires_in:3600, id_token:'id-1'}");
        signIn.setAccount("{gcid:'G1', active:true}", "{gcid:'G1', firstName:'Ada', lastName:'Lovelace', partnerCategory:'PERSON'}");
        // SynchronousExecutor makes WorkManager run enqueued work on the calling thread, so the
        // download and parse started from the card complete without a background wait.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    @Test
    public void theAccountsVehiclesGetCardsOneDownloadsItsManualAndKeepsItsCardWhenItsContentIsRemoved() throws Exception {
        AppStart.toSignIn(clock);
        HomeActivity home = AppStart.signedIn("code-1");
        // Advancing the clock one second per poll lets the signed-in home move on until the garage
        // is shown.
        AppStart.await(() -> { clock.advanceTimeBy(1, TimeUnit.SECONDS); return AppStart.shown(home) instanceof GarageFragment; });
        // laidOut is called in each poll since cards only appear as list children after measure
        // and layout.
        AppStart.await(() -> GarageTest.laidOut(home).getChildCount() == 2);
        RecyclerView list = GarageTest.laidOut(home);
        assertTrue(card(list, OTHER).findViewById(R.id.garage_card_download).isShown());
        View download = card(list, SampleManual.VIN).findViewById(R.id.garage_card_download);
        assertTrue(download.isShown());
        download.performClick();

        Intent[] setupIntent = new Intent[1];
        // Once found, the short-circuit keeps the first setup intent and stops asking
        // AppStart.started again.
        AppStart.await(() -> setupIntent[0] != null || (setupIntent[0] = AppStart.started(home, ManualSetupActivity.class)) != null);
        ManualSetupActivity setup = Robolectric.buildActivity(ManualSetupActivity.class, setupIntent[0]).setup().get();
        ProgressBar progress = setup.findViewById(R.id.download_status_progress);
        // A full progress bar marks the download and parse done.
        AppStart.await(() -> progress.getProgress() == progress.getMax());
        // Runs main-looper tasks due within the next second, letting the setup screen finish
        // itself after completion.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(setup.isFinishing());
        // Hands the setup screen's result code and intent back to home as an activity result, as
        // the system would.
        shadowOf(home).receiveResult(setupIntent[0], shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        ManualStore store = DriversGuideApplication.Companion.getComponent(context).getManualStore();
        String title = ((Manual) store.getManual(SampleManual.VIN).blockingGet()).getTitle();
        View sample = card(GarageTest.laidOut(home), SampleManual.VIN);
        assertEquals(title, ((TextView) sample.findViewById(R.id.garage_card_title)).getText().toString());
        // With the manual stored, the card shows its title and hides its download button.
        assertFalse(sample.findViewById(R.id.garage_card_download).isShown());

        sample.findViewById(R.id.garage_card_info).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // The info dialog's message is the default brand's description.
        assertEquals(BrandStrings.getBrandDescription(context, BrandConfig.defaultBrand),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clicking the card itself selects its manual and goes home, whose header then shows the
        // manual title.
        sample.findViewById(R.id.garage_card).performClick();
        AppStart.idle();
        assertTrue(AppStart.shown(home) instanceof HomeFragment);
        assertEquals(title, ((TextView) home.findViewById(R.id.header_vehicle_name)).getText().toString());

        // Back in the garage, in edit mode: remove content takes the manual and keeps the account vehicle's card.
        ((FragmentHomeBinding) DataBindingUtil.getBinding(AppStart.shown(home).requireView())).clickArea.performClick();
        AppStart.idle();
        // action_more switches the garage to edit mode, where the remove buttons appear.
        home.findViewById(R.id.action_more).performClick();
        View remove = card(GarageTest.laidOut(home), SampleManual.VIN).findViewById(R.id.garage_card_remove);
        assertTrue(remove.isShown());
        remove.performClick();
        AppStart.idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("delete_all"))
                .requireView().findViewById(R.id.body_text).performClick();
        // In the delete_all dialog a click on the body text confirms; GarageTest shows that a
        // click on the title keeps the manual.
        AppStart.idle();
        assertFalse((Boolean) store.containsManual(SampleManual.VIN).blockingGet());
        list = GarageTest.laidOut(home);
        // Both cards remain: the sample card comes from the account list, so losing its manual
        // turns it back into a download card.
        assertEquals(2, list.getChildCount());
        assertTrue(card(list, SampleManual.VIN).findViewById(R.id.garage_card_download).isShown());
    }

    /** The card that shows this VIN. */
    private static View card(RecyclerView list, String vin) {
        // Searches only the list's current children, matched by the name text, which shows the
        // VIN; a missing card fails the test with that VIN.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (vin.equals(((TextView) list.getChildAt(i).findViewById(R.id.garage_card_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card for " + vin);
    }
}

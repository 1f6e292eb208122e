/*
 * Adds a manual, starting with none stored. setUp starts a new process state, gives the active
 * network internet capability, starts the sample server and sets up WorkManager with a synchronous
 * executor. The tests type VINs into the add-manual screen, use the demo button, or arrive by a
 * deep link with a vin parameter. setUpAndGoHome follows ManualSetupActivity until its progress
 * bar is full and returns the vehicle name that home then shows. Robolectric only records started
 * intents, so each next screen is built from the recorded intent.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.LocalServer;

/** Adding a manual from the garage: a VIN (or the demo button), the setup's progress, then home shows the manual. */
@RunWith(RobolectricTestRunner.class)
public class AddManualTest {
    private Context context;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppStart.newProcess();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // An internet capability set on the active network, so the device reports a connection
        // during these tests.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        server = LocalServer.startSampleFor(context);
        // With SynchronousExecutor, enqueued work runs at once on the calling thread, so the tests
        // need not drive WorkManager threads.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppStart.reset();
    }

    /** In German: the sample manual is in English only, so the app asks before it downloads it. */
    @Test
    @Config(qualifiers = "de")
    public void aVinTypedInTheGarageEndsInItsManualAtHome() throws Exception {
        NewRentaNixActivity add = openAddManual();
        // 17 characters, a full VIN that the sample server knows.
        type(add, "WBASAMPLE00000001");
        add.findViewById(R.id.download_button).performClick();

        // The positive button confirms downloading the English-only manual.
        AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog language = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.popup_language_fallback), ((TextView) language.findViewById(android.R.id.message)).getText().toString());
        language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Owner's Manual Sample Tourer", setUpAndGoHome(add));
    }

    @Test
    public void theDemoButtonEndsInTheDemoManualAtHome() throws Exception {
        NewRentaNixActivity add = openAddManual();
        add.findViewById(R.id.demo_button).performClick();

        assertEquals("Owner's Manual Demo", setUpAndGoHome(add));
    }

    @Test
    public void anIncompleteVinGetsTheFormatHintAndAnUnknownOneTheDownloadError() throws Exception {
        NewRentaNixActivity add = openAddManual();
        // 16 characters, one short: the format hint shows and the download button stays disabled.
        type(add, "WBASAMPLE0000000");
        assertEquals(View.VISIBLE, add.findViewById(R.id.vin_hint).getVisibility());
        assertEquals(context.getString(R.string.popup_vin_format), ((TextView) add.findViewById(R.id.vin_hint)).getText().toString());
        assertFalse(add.findViewById(R.id.download_button).isEnabled());

        // 17 characters, so the hint goes away, but the server has no manual for it, so the
        // download error shows.
        type(add, "WBA12345678901234");
        assertEquals(View.GONE, add.findViewById(R.id.vin_hint).getVisibility());
        add.findViewById(R.id.download_button).performClick();
        TextView error = add.findViewById(R.id.vin_error);
        AppStart.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.popup_download_error), error.getText().toString());
        // null: no ManualSetupActivity intent was recorded.
        assertEquals(null, AppStart.started(add, ManualSetupActivity.class));
    }

    /** A link with a VIN (com.sysalio.driversguide://open?vin=...) that no stored manual has: the add-manual flow downloads its manual. */
    @Test
    public void aVinLinkStartsTheSetupOfItsManual() throws Exception {
        HomeActivity home = AppStart.throughGate(new Intent(Intent.ACTION_VIEW, Uri.parse("com.sysalio.driversguide://open?vin=WBASAMPLE00000001")));
        // peekNextStartedActivity does not remove the intent, so it is still there to be read on
        // the next line.
        AppStart.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("WBASAMPLE00000001", AppStart.started(home, ManualSetupActivity.class).getStringExtra("ManualSetupActivity.vin"));
    }

    /** A link with an incomplete VIN (open?vin=WBA123): adding a manual shows it, but the download stays off. */
    @Test
    public void aVinLinkWithAnIncompleteVinLeavesTheDownloadOff() throws Exception {
        HomeActivity home = AppStart.throughGate(new Intent(Intent.ACTION_VIEW, Uri.parse("com.sysalio.driversguide://open?vin=WBA123")));
        AppStart.idle();
        // The short VIN appears in the vin_entry field shown in HomeActivity itself.
        assertEquals("WBA123", ((EditText) home.findViewById(R.id.vin_entry)).getText().toString());
        assertFalse(home.findViewById(R.id.download_button).isEnabled());
    }

    /** The add-manual screen opened for a VIN keeps it when the system makes the screen again (a rotation). */
    @Test
    public void theAddManualScreenMadeAgainKeepsItsVin() {
        AppStart.throughGate();
        NewRentaNixActivity add = Robolectric.buildActivity(NewRentaNixActivity.class,
                NewRentaNixActivity.Companion.newIntent(context, "WBA12345678901234")).setup().recreate().get();
        AppStart.idle();
        assertEquals("WBA12345678901234", ((EditText) add.findViewById(R.id.vin_entry)).getText().toString());
    }

    /** The start with no manual stored: the garage, and its add button. */
    private static NewRentaNixActivity openAddManual() {
        HomeActivity home = AppStart.throughGate();
        // With no manual stored, the start shows GarageFragment.
        assertTrue(AppStart.shown(home) instanceof GarageFragment);
        home.findViewById(R.id.garage_add_manual).performClick();
        AppStart.idle();
        return Robolectric.buildActivity(NewRentaNixActivity.class, AppStart.started(home, NewRentaNixActivity.class)).setup().get();
    }

    private static void type(Activity activity, String vin) {
        ((EditText) activity.findViewById(R.id.vin_entry)).setText(vin);
        AppStart.idle();
    }

    /** ManualSetupActivity until its progress is full and it hands over to home; the manual name home shows. */
    private static String setUpAndGoHome(Activity add) throws Exception {
        Intent intent = null;
        // Checks up to 100 times, 50 ms apart (about 5 seconds), running pending work each time,
        // and stops as soon as the setup intent is recorded.
        for (int i = 0; i < 100 && intent == null; i++) {
            AppStart.idle();
            Thread.sleep(50);
            intent = AppStart.started(add, ManualSetupActivity.class);
        }
        assertNotNull(intent);
        ManualSetupActivity setup = Robolectric.buildActivity(ManualSetupActivity.class, intent).setup().get();
        // The setup screen first shows the loading title.
        assertEquals(setup.getString(R.string.LOADING_MESSAGE), ((TextView) setup.findViewById(R.id.download_status_title)).getText().toString());
        ProgressBar progress = setup.findViewById(R.id.download_status_progress);
        AppStart.await(() -> progress.getProgress() == progress.getMax());

        // Moves the main looper one second ahead, so the hand-over to home after full progress can
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(setup.isFinishing());
        assertNotNull(AppStart.started(setup, HomeActivity.class));
        // A fresh home start, now with a manual stored, must show HomeFragment rather than the
        // garage.
        HomeActivity home = AppStart.launch(new TestScheduler());
        assertTrue(AppStart.shown(home) instanceof HomeFragment);
        return ((TextView) home.findViewById(R.id.header_vehicle_name)).getText().toString();
    }

}

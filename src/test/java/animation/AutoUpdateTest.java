/*
 * Checks the automatic content update through the app's start, against a local server that serves
 * a manual copied from the sample data into a temporary folder. setUp copies version 1, starts the
 * server on the temporary root, points the session store's backend at it and stores version 1 by
 * running the setup work until its progress reaches 1000. A test then publishes version 2 on disk,
 * goes through the start gate and waits for the VIN to show up among the pending updates; a second
 * start, with AppStart.newProcess() first, is where the update gets built. tearDown stops the
 * server and resets AppStart so the next test starts from nothing.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.work.Configuration;
import app.brand.ManualFiles;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.manualsetup.ContentUpdateActivity;
import com.sysalio.driversguidecore.model.data.Manual;
import download.DownloadManager;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LocalServer;

/** Automatic content update from the start: a newer version on the server is fetched in the background and built at the next start. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    /**
     * The VIN names both the sample data folder and the folder under the temporary root, so the
     * server finds the manual under this VIN.
     */
    private static final String VIN = "WBASAMPLE00000001";
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private Context context;
    private DriversGuideComponent component;
    private Path manualData;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppStart.newProcess();
        component = DriversGuideApplication.Companion.getComponent(context);
        // Files written under manualData, version 1 here and version 2 later, sit under the root
        // the server is started on, so they are what it serves.
        manualData = temp.getRoot().toPath().resolve(VIN);
        copy(LocalServer.sampleDataDir().resolve(VIN).resolve("v1"), manualData.resolve("v1"));
        server = LocalServer.start(temp.getRoot().toPath());
        component.getSessionStore().setBackendOverride(server.baseUrl());
        // WorkManager runs enqueued work on a SynchronousExecutor, which keeps the setup work in
        // step with the test.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The manual as stored at version 1.
        DownloadManager downloadManager = component.getDownloadManager();
        UUID uuid = downloadManager.createId();
        component.getManualReparser().enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                component.getMetadataDownloader().fetchMetadata(VIN, "en").blockingFirst(), context, VIN), WorkType.DOWNLOAD_AND_PARSE);
        // Progress reaches 1000 when the manual is stored; the 60 second timeout makes a stalled
        // setup fail the test instead of hanging it.
        downloadManager.getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AppStart.reset();
    }

    @Test
    public void newerVersionIsDownloadedInTheBackgroundAndBuiltAtTheNextStart() throws Exception {
        // Version 2 must be on disk before the gate, or the start's update check finds only
        // version 1.
        publishVersion2();
        HomeActivity home = AppStart.throughGate();
        assertTrue(AppStart.shown(home) instanceof HomeFragment);
        // The update is only fetched in the background at this start, so the stored manual still
        // has version "1".
        AppStart.await(() -> component.getPreferencesStore().getPendingUpdates().contains(VIN));
        assertEquals("1", manual().getVersion());

        // The next start of the app (a new process): the splash screen hands over to the update's progress.
        AppStart.newProcess();
        home = AppStart.launch(new TestScheduler());
        // The home screen starts the update's progress screen for a result; the test builds that
        // activity from the same intent and later hands its result back with receiveResult, as the
        // platform would.
        Intent update = shadowOf(home).getNextStartedActivityForResult().intent;
        ContentUpdateActivity progress = Robolectric.buildActivity(ContentUpdateActivity.class, update).setup().get();
        assertTrue(progress.findViewById(R.id.content_update_text).isShown());
        AppStart.await(progress::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
        shadowOf(home).receiveResult(update, Activity.RESULT_OK, null);
        AppStart.idle();

        assertTrue(AppStart.shown(home) instanceof HomeFragment);
        assertEquals("Owner's Manual Sample Tourer, second edition", ((TextView) home.findViewById(R.id.header_vehicle_name)).getText().toString());
        assertEquals("At a glance, second edition", manual().getManualEntries().get(0).getTitle());
        // Once built, the VIN leaves the pending updates, so a third start would not update again.
        assertFalse(component.getPreferencesStore().getPendingUpdates().contains(VIN));
    }

    @Test
    public void theUpdateOfAManualWithoutAVehicleImageIsBuilt() throws Exception {
        publishVersion2();
        AppStart.throughGate();
        AppStart.await(() -> component.getPreferencesStore().getPendingUpdates().contains(VIN));
        // Its vehicle image never arrived.
        assertTrue(ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, VIN)).delete());

        AppStart.newProcess();
        HomeActivity home = AppStart.launch(new TestScheduler());
        Intent update = shadowOf(home).getNextStartedActivityForResult().intent;
        ContentUpdateActivity progress = Robolectric.buildActivity(ContentUpdateActivity.class, update).setup().get();
        AppStart.await(progress::isFinishing);
        assertEquals("At a glance, second edition", manual().getManualEntries().get(0).getTitle());
    }

    @Test
    public void theStartMigratesOnceAndFetchesTheVehicleImageOfAStoredManualOnce() throws Exception {
        // The image is deleted and its URL served by a counting handler, so exactly one request
        // across two starts shows it is fetched once, not again by the second start.
        File image = ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, VIN));
        assertTrue(image.delete());
        AtomicInteger served = new AtomicInteger();
        byte[] png = Files.readAllBytes(manualData.resolve("v1/vehicle.png"));
        server.handle(LocalServer.MANUAL_PATH + "/" + VIN + "/v1/vehicle.png", exchange -> {
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });

        AppStart.throughGate();
        AppStart.await(image::exists);
        AppStart.newProcess();
        AppStart.launch(new TestScheduler());
        // The pause lets a second fetch, if the second start made one, reach the server before the
        // count is read.
        Thread.sleep(200);
        AppStart.idle();

        assertEquals(1, served.get());
        assertTrue(component.getPreferencesStore().isManualsMigrated());
    }

    @Test
    public void failingMetadataRequestLeavesTheManualAsItWas() throws Exception {
        publishVersion2();
        CountDownLatch asked = new CountDownLatch(1);
        // The metadata request gets a 500 with no body; the latch tells the test the start asked.
        server.handle(LocalServer.MANUAL_PATH + "/metadata", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            asked.countDown();
        });

        HomeActivity home = AppStart.throughGate();
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // Waiting after the latch gives the start time to handle the failed answer before the
        // checks.
        Thread.sleep(500);
        AppStart.idle();
        // With the request failed, no update is pending and title, version and first entry stay as
        // in version 1.
        assertTrue(component.getPreferencesStore().getPendingUpdates().isEmpty());
        assertEquals("Owner's Manual Sample Tourer", ((TextView) home.findViewById(R.id.header_vehicle_name)).getText().toString());
        assertEquals("1", manual().getVersion());
        assertEquals("At a glance", manual().getManualEntries().get(0).getTitle());
    }

    private Manual manual() {
        return (Manual) component.getManualStore().getManual(VIN).blockingGet();
    }

    /** Version 2 on the server: the metadata's version, title and file URLs, and a chapter title changed. */
    private void publishVersion2() throws IOException {
        Path v2 = manualData.resolve("v2");
        copy(manualData.resolve("v1"), v2);
        replace(v2.resolve("metadata.json"), "\"version\": \"1\"", "\"version\": \"2\"");
        replace(v2.resolve("metadata.json"), "/v1/", "/v2/");
        replace(v2.resolve("metadata.json"), "\"Owner's Manual Sample Tourer\"", "\"Owner's Manual Sample Tourer, second edition\"");
        replace(v2.resolve("content/toc.xml"), "\"At a glance\"", "\"At a glance, second edition\"");
    }

    /**
     * The assertion makes a sample file that no longer holds the text fail here, instead of
     * publishing a version 2 that is the same as version 1.
     */
    private static void replace(Path file, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(file + " holds " + from, text.contains(from));
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Files.walk yields a directory before its contents, so each directory is created before files
     * are copied into it; Files.copy refuses an existing target, so each folder is copied into
     * only once per test.
     */
    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }

}

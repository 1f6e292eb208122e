package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.manualsetup.ContentUpdateActivity;
import com.squareup.picasso.PicassoProvider;
import com.sysalio.driversguidecore.model.data.Manual;
import download.DownloadManager;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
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

/** Automatic content update: a newer version on the server is fetched in the background and built at the next start. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    private static final String VIN = "WBASAMPLE00000001";
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private Context context;
    private DriversGuideComponent component;
    private Path manualData;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The provider the manifest names, which gives Picasso (used by the re-parse) its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sysalio.driversguide.com.squareup.picasso");
        component = DriversGuideApplication.Companion.getComponent(context);
        manualData = temp.getRoot().toPath().resolve(VIN);
        copy(LocalServer.sampleDataDir().resolve(VIN).resolve("v1"), manualData.resolve("v1"));
        server = LocalServer.start(temp.getRoot().toPath());
        component.getSessionStore().setBackendOverride(server.baseUrl());
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The manual as stored at version 1.
        DownloadManager downloadManager = component.getDownloadManager();
        UUID uuid = downloadManager.createId();
        component.getManualReparser().enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                component.getMetadataDownloader().fetchMetadata(VIN, "en").blockingFirst(), context, VIN), WorkType.DOWNLOAD_AND_PARSE);
        downloadManager.getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
        resetOncePerStart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsDownloadedInTheBackgroundAndBuiltAtTheNextStart() throws Exception {
        publishVersion2();
        List<Intent> launched = new ArrayList<>();

        assertFalse(component.getAutoUpdateManager().checkForUpdates(context, intent -> { launched.add(intent); return kotlin.Unit.INSTANCE; }));
        await(() -> component.getPreferencesStore().getPendingUpdates().contains(VIN));
        assertEquals("1", manual().getVersion());
        assertTrue(launched.isEmpty());

        // The next start of the app: a new process.
        resetOncePerStart();
        assertTrue(new AutoUpdateManager(context).checkForUpdates(context, intent -> { launched.add(intent); return kotlin.Unit.INSTANCE; }));
        assertEquals(ContentUpdateActivity.class.getName(), launched.get(0).getComponent().getClassName());
        await(() -> component.getPreferencesStore().getRecentUpdates().contains(VIN));
        assertFalse(component.getPreferencesStore().getPendingUpdates().contains(VIN));
        assertEquals("2", manual().getVersion());
        assertEquals("At a glance, second edition", manual().getManualEntries().get(0).getTitle());
    }

    @Test
    public void failingMetadataRequestLeavesTheManualAsItWas() throws Exception {
        publishVersion2();
        CountDownLatch asked = new CountDownLatch(1);
        server.handle(LocalServer.MANUAL_PATH + "/metadata", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            asked.countDown();
        });

        assertFalse(component.getAutoUpdateManager().checkForUpdates(context, intent -> kotlin.Unit.INSTANCE));
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(component.getPreferencesStore().getPendingUpdates().isEmpty());
        assertEquals("1", manual().getVersion());
        assertEquals("At a glance", manual().getManualEntries().get(0).getTitle());
    }

    @Test
    public void vehicleImageOfAStoredManualIsFetchedOnce() throws Exception {
        java.io.File image = app.brand.ManualFiles.getCosyImageFile(app.brand.ManualFiles.getManualDirectory(context, VIN));
        assertTrue(image.delete());
        java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        byte[] png = Files.readAllBytes(manualData.resolve("v1/vehicle.png"));
        server.handle(LocalServer.MANUAL_PATH + "/" + VIN + "/v1/vehicle.png", exchange -> {
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });

        CosyMigrationManager.INSTANCE.runMigration(context, List.of(manual()), component.getMetadataDownloader(),
                component.getManualStore(), component.getAccountViewModel());
        await(image::exists);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, served.get());
        // Marked done, so later starts don't run it again.
        assertTrue(context.getSharedPreferences("COSY MIGRATION PREFS", 0).getBoolean("COSY MIGRATION COMPLETE", false));
    }

    private Manual manual() {
        return (Manual) component.getManualStore().getManual(VIN).blockingGet();
    }

    /** Version 2 on the server: the metadata's version and file URLs, and a chapter title changed. */
    private void publishVersion2() throws IOException {
        Path v2 = manualData.resolve("v2");
        copy(manualData.resolve("v1"), v2);
        replace(v2.resolve("metadata.json"), "\"version\": \"1\"", "\"version\": \"2\"");
        replace(v2.resolve("metadata.json"), "/v1/", "/v2/");
        replace(v2.resolve("content/toc.xml"), "\"At a glance\"", "\"At a glance, second edition\"");
    }

    /** The steps checkForUpdates makes once per process run again, as after a restart of the app. */
    private static void resetOncePerStart() throws Exception {
        for (String name : new String[] {"pendingUpdatesChecked", "debugForceUpdateChecked"}) {
            java.lang.reflect.Field field = AutoUpdateManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    private static void replace(Path file, String from, String to) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(file + " holds " + from, text.contains(from));
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}

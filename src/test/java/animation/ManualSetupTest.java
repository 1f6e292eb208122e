/*
 * Builds the sample manual end to end against a local server: its metadata is fetched for the VIN
 * in English, the setup work is enqueued to download, unzip, build and store it, and the test
 * waits for the work's progress to reach 1000 before reading the stored manual. The first test
 * checks the manual's entry lists, index, animations, picture search entries and PDFs, and the
 * pages and images written to the manual's directory. The second serves a content archive whose
 * main.xml has no tpo file entry and checks that the manual is still built, with an empty index.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.brand.ManualFiles;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualMetadata;
import download.DownloadManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import metadata.MetadataDownloader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LocalServer;

/** Adding a manual: its metadata from the backend, then download, unzip, build and store by the setup work. */
@RunWith(RobolectricTestRunner.class)
public class ManualSetupTest {
    private static final String VIN = "WBASAMPLE00000001";
    private LocalServer server;
    private MetadataDownloader metadataDownloader;

    @Before
    public void setUp() {
        server = LocalServer.startSampleFor(RuntimeEnvironment.getApplication());
        metadataDownloader = DriversGuideApplication.Companion.getComponent(RuntimeEnvironment.getApplication()).getMetadataDownloader();
        // WorkManager gets a SynchronousExecutor, so enqueued setup work runs at once on the
        // calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sampleVinEndsInABuiltManual() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        ManualMetadata metadata = metadataDownloader.fetchMetadata(VIN, "en").blockingFirst();
        DownloadManager downloadManager = component.getDownloadManager();
        UUID uuid = downloadManager.createId();

        // DOWNLOAD_AND_PARSE asks the work both to fetch the content and to build the manual from
        // it.
        new ManualReparser(context).enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(metadata, context, VIN), WorkType.DOWNLOAD_AND_PARSE);

        // The work runs its download on a background dispatcher; its progress ends at 1000.
        assertEquals(Integer.valueOf(1000), downloadManager.getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst());
        Manual manual = (Manual) component.getManualStore().getManual(VIN).blockingGet();
        assertEquals("Owner's Manual Sample Tourer", manual.getTitle());
        List<ManualEntry> entries = manual.getManualEntries();
        // The entries of every entry list the manual has are appended to one list, so the
        // top-level entries of its lists follow one another, six in all.
        assertEquals(List.of("At a glance", "Operation", "Maintenance", "Legal notes", "How often should I check the engine oil?",
                "What does the tyre pressure warning mean?"), entries.stream().map(ManualEntry::getTitle).toList());
        // The second entry is a chapter; its first article's source target, such as
        // xml/lights.xml#lights, is turned into the page the build writes,
        // html/lights.html#lights.
        assertEquals("html/lights.html#lights", entries.get(1).getChildren().get(0).getTarget());
        assertEquals(6, manual.getIndexEntries().size());
        assertEquals(2, manual.getAnimations().size());
        assertEquals(3, manual.getPictureSearchEntries().size());
        assertEquals(2, manual.getPdfManuals().size());

        File folder = ManualFiles.getManualDirectory(context, VIN);
        // The converted page holds the section heading as an h2, which shows the source page was
        // turned into HTML.
        String lights = new String(Files.readAllBytes(new File(folder, "html/lights.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(lights.contains(">Light switch</h2>"));
        assertTrue(new File(folder, "html/legal.html").exists());
        assertTrue(new File(folder, "html/resources/bam.js").exists());
        assertTrue(new File(folder, "images/front.png").exists());
        assertTrue(ManualFiles.getCosyImageFile(folder).exists());
    }

    @Test
    public void aManualWithoutTopicIndexIsBuilt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        // main.xml of the sample without its optional tpo entry
        Path content = LocalServer.sampleDataDir().resolve(VIN + "/v1/content");
        // This handler takes the place of the sample's content.zip: it zips the sample content
        // folder, puts the server's manual URL in place of the @MANUAL_URL@ placeholder and strips
        // the tpo file element.
        server.handle(LocalServer.MANUAL_PATH + "/" + VIN + "/v1/content.zip", exchange -> {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Files.walk(content)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    out.putNextEntry(new ZipEntry(content.relativize(file).toString()));
                    // ISO-8859-1 maps each byte to one character and back unchanged, so files that
                    // are not text survive the read, replace and write.
                    String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).replace("@MANUAL_URL@", server.manualUrl());
                    out.write(text.replaceAll("<file key=\"tpo\"[^>]*>", "").getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            // The zip stream is closed when the try block ends, so the archive is complete before
            // its size is sent as the length.
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        UUID uuid = component.getDownloadManager().createId();
        new ManualReparser(context).enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                metadataDownloader.fetchMetadata(VIN, "en").blockingFirst(), context, VIN), WorkType.DOWNLOAD_AND_PARSE);

        assertEquals(Integer.valueOf(1000), component.getDownloadManager().getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst());
        Manual manual = (Manual) component.getManualStore().getManual(VIN).blockingGet();
        // Without tpo the manual has no index entries, while its six entries are built as in the
        // full sample.
        assertEquals(0, manual.getIndexEntries().size());
        assertEquals(6, manual.getManualEntries().size());
    }
}

package media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import animation.AnimationDownloader;
import app.brand.AnimationRepository;
import app.brand.ManualFiles;
import app.repository.ManualStore;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Manual;

import download.DownloadManager;
import media.SampleManual;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;

/** The videos of the sample manual: downloaded from the local server, played from the file, deleted. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private static final String VIN = SampleManual.VIN;
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private DriversGuideComponent component;

    @Before
    public void setUp() {
        server = SampleManual.install(context);
        component = DriversGuideApplication.Companion.getComponent(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Downloads the manual's videos; the download's steps hop onto the main thread, which runs here. */
    private TestObserver<Integer> downloadVideos() {
        DownloadManager downloadManager = component.getDownloadManager();
        UUID uuid = downloadManager.createId();
        TestObserver<Integer> progress = downloadManager.getProgress(uuid).test();
        new AnimationDownloader(context).start(uuid, VIN);
        for (int i = 0; i < 3000 && progress.errorCount() == 0 && !progress.values().contains(1000); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        return progress;
    }

    private Uri playedUri(Animation animation) {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(context, VideoPlayerActivity.class)
                .putExtra("Video Path", AnimationRepository.instance.getAnimationPath(context, animation))).setup().get();
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        return player.getCurrentMediaItem().localConfiguration.uri;
    }

    private Animation oilVideo() {
        return ((Manual) component.getManualStore().getManual(VIN).blockingGet()).getAnimations().get(0);
    }

    @Test
    public void videosDownloadThenPlayFromTheFileAndStreamAgainOnceDeleted() {
        String url = oilVideo().getUrl();
        assertTrue(url.startsWith(server.manualUrl()));
        assertEquals(Uri.parse(url), playedUri(oilVideo()));

        downloadVideos().assertNoErrors();
        ManualStore store = component.getManualStore();
        assertEquals(Boolean.TRUE, store.areAllAnimationsDownloaded().blockingGet());
        File file = new File(ManualFiles.getManualDirectory(context, VIN), "animations/oil.mp4");
        assertEquals(new File(LocalServer.sampleDataDir().toFile(), VIN + "/v1/animations/oil.mp4").length(), file.length());
        assertEquals(Uri.parse(file.getAbsolutePath()), playedUri(oilVideo()));

        store.deleteAnimations(context, (Manual) store.getManual(VIN).blockingGet());
        assertFalse(file.exists());
        assertEquals(Uri.parse(url), playedUri(oilVideo()));
    }

    @Test
    public void aServerAnsweringNotFoundFailsTheDownload() {
        server.handle(LocalServer.MANUAL_PATH + "/" + VIN + "/v1/animations/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        TestObserver<Integer> progress = downloadVideos();
        progress.assertError(IOException.class);
        assertTrue(progress.errors().get(0).getMessage().contains("code=404"));
        assertEquals(Boolean.FALSE, component.getManualStore().areAllAnimationsDownloaded().blockingGet());
    }
}

/*
 * Runs the videos list end to end against the sample manual served locally, installed fresh before
 * each test and stopped after it. videos passes the gate and opens the list. menu and download tap
 * toolbar items and the confirmation dialog's positive button, and played opens a title and reads
 * the URI the player was given. One test downloads, checks the stored file against the server's
 * copy, plays it and deletes it; the other makes the server answer 404 for the animations and
 * checks the error report.
 */
package media.video;

import static manual.Screens.find;
import static manual.Screens.next;
import static manual.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;

import app.brand.ManualFiles;
import app.error.ErrorReporter;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.home.HomeActivity;

import java.io.File;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.LocalServer;

/** From the start: the videos list's menu downloads the sample manual's videos from the local server, they play from the file, the menu deletes them. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private LocalServer server;

    @Before
    public void setUp() {
        server = SampleManual.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    private static SubentriesActivity videos() throws InterruptedException {
        HomeActivity home = AppStart.throughGate();
        tap(home, "Videos");
        return next(home, SubentriesActivity.class);
    }

    private static MenuItem menuItem(FragmentActivity activity, int id) {
        // The first Toolbar in the window holds the screen's menu; findItem gives null if the id
        // is absent.
        return find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(id);
    }

    /** Taps the toolbar's menu item, which must be shown. */
    private static void menu(FragmentActivity activity, int id) {
        // Checked first, so the test only taps what a user could see.
        assertTrue(menuItem(activity, id).isVisible());
        find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(id, 0);
        AppStart.idle();
    }

    /** Menu "Download", then the confirmation dialog's button. */
    private static void download(SubentriesActivity videos) {
        menu(videos, R.id.mnu_download);
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppStart.idle();
    }

    private static Uri played(SubentriesActivity videos, String title) throws InterruptedException {
        tap(videos, title);
        VideoPlayerActivity player = next(videos, VideoPlayerActivity.class);
        // The media item's local configuration holds the URI handed to the player, either a file
        // path or a server URL.
        return ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().localConfiguration.uri;
    }

    @Test
    public void videosDownloadThenPlayFromTheFileAndStreamAgainOnceDeleted() throws Exception {
        SubentriesActivity videos = videos();
        download(videos);
        // the progress dialog's end shows in the menu: delete instead of download
        AppStart.await(() -> menuItem(videos, R.id.mnu_delete).isVisible());
        // Download must be gone at the same time as delete appears.
        assertFalse(menuItem(videos, R.id.mnu_download).isVisible());

        File file = new File(ManualFiles.getManualDirectory(videos, SampleManual.VIN), "animations/wipers.mp4");
        // The stored file must have the same size as the server's source file.
        assertEquals(new File(LocalServer.sampleDataDir().toFile(), SampleManual.VIN + "/v1/animations/wipers.mp4").length(), file.length());
        // A downloaded video plays from its plain absolute path.
        assertEquals(Uri.parse(file.getAbsolutePath()), played(videos, "Changing the wiper blades"));

        menu(videos, R.id.mnu_delete);
        assertFalse(file.exists());
        // Once deleted, the same title streams from the server's manual URL.
        assertEquals(Uri.parse(server.manualUrl() + "/" + SampleManual.VIN + "/v1/animations/wipers.mp4"), played(videos, "Changing the wiper blades"));
        assertTrue(menuItem(videos, R.id.mnu_download).isVisible());
    }

    @Test
    public void aServerAnsweringNotFoundReportsTheError() throws Exception {
        // Requests for the animations path get 404, with -1 meaning no response body.
        server.handle(LocalServer.MANUAL_PATH + "/" + SampleManual.VIN + "/v1/animations/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        SubentriesActivity videos = videos();
        // Counting the reports before the download makes only new ones count, whatever earlier
        // tests left.
        int reported = ErrorReporter.getReports().size();
        download(videos);
        AppStart.await(() -> ErrorReporter.getReports().size() > reported);
        // the code's own handling: the failure is reported without a user-facing error, so no error dialog; nothing is stored
        ErrorReporter.Report report = ErrorReporter.getReports().get(reported);
        assertTrue(report.getThrowable().getMessage().contains("code=404"));
        // No user-facing error is attached, and download stays offered.
        assertNull(report.getError());
        assertTrue(menuItem(videos, R.id.mnu_download).isVisible());
    }
}

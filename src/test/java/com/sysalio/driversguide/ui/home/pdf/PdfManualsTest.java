/*
 * Drives the sample manual's PDF list from the home screen, with PdfRenderer replaced by
 * ShadowPdfRenderer so the viewer can count pages on the JVM. The first test downloads two PDFs,
 * opens and shares one, deletes it in edit mode, then makes the server answer 404 to bring up the
 * download error. The second test holds a download open halfway, destroys the list and expects no
 * file left behind. Both read download state from each row's icon resource and from the files
 * under manuals/<VIN>/pdf. The last test opens the privacy policy viewer straight from its intent.
 */
package com.sysalio.driversguide.ui.home.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import manual.Screens;

import media.SampleManual;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.LocalServer;

/** The PDF manuals from the table of contents: download, open, share, delete, and a download that fails. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfManualsTest {
    // Stays null in the viewer test, which starts no server; hence the check in tearDown.
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppStart.reset();
    }

    /** The clickable row (or table of contents line) that shows the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the view showing the text to the first ancestor with a click listener. The
        // text must sit inside such an ancestor, because the walk has no stop at the root.
        View view = Screens.withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean downloaded(Activity list, String title) {
        ImageView icon = row(list, title).findViewById(R.id.pdf_icon);
        // A row counts as downloaded only when its icon was made from ic_file_pdf. Any other
        // drawable reads as not downloaded.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_file_pdf;
    }

    @Test
    public void pdfsDownloadOpenShareAndDeleteAndAFailedDownloadShowsItsError() throws Exception {
        server = SampleManual.install(RuntimeEnvironment.getApplication());
        HomeActivity home = AppStart.throughGate();
        row(home, "PDF manuals").performClick();
        // The click only records an intent, so the list is built from it. The controller is kept
        // so the test can pause and resume the list later.
        ActivityController<PdfListActivity> screen = Robolectric.buildActivity(PdfListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Activity list = screen.get();
        AppStart.idle();
        assertFalse(downloaded(list, "Quick Reference Guide"));

        // Both download from the local server.
        row(list, "Quick Reference Guide").performClick();
        row(list, "Service Booklet").performClick();
        // Both rows are clicked before the wait, so the two downloads can run at the same time.
        AppStart.await(() -> downloaded(list, "Quick Reference Guide") && downloaded(list, "Service Booklet"));
        File folder = new File(list.getFilesDir(), "manuals/" + SampleManual.VIN + "/pdf");
        // listFiles returns null when the folder does not exist, so this also requires the folder
        // to have been made.
        assertEquals(2, folder.listFiles().length);

        // A downloaded one opens in the viewer, which shows its page and shares it.
        row(list, "Quick Reference Guide").performClick();
        Activity viewer = Robolectric.buildActivity(PdfViewerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        PDFView pdf = viewer.findViewById(R.id.pdfView);
        // One page, because ShadowPdfRenderer counts the page dictionaries in the sample file.
        assertEquals(1, pdf.getPageCount());
        assertTrue(pdf.isShown());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.menu_share));
        // Share starts a chooser. The ACTION_SEND intent itself travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // A content URI whose authority is the package name: the file goes out through a content
        // provider, not as a file path.
        assertEquals(list.getPackageName(), shared.getAuthority());

        // Edit mode: select it, done deletes the download; until then only edit shows.
        Menu menu = shadowOf(list).getOptionsMenu();
        assertTrue(menu.findItem(R.id.edit).isVisible());
        assertFalse(menu.findItem(R.id.done).isVisible());
        assertTrue(shadowOf(list).clickMenuItem(R.id.edit));
        AppStart.idle();
        CheckBox selected = row(list, "Quick Reference Guide").findViewById(R.id.pdf_selected);
        assertTrue(selected.isShown());
        selected.performClick();
        assertTrue(shadowOf(list).clickMenuItem(R.id.done));
        // Only the selected file is deleted. The Service Booklet stays, so one file remains.
        AppStart.await(() -> !downloaded(list, "Quick Reference Guide"));
        assertTrue(downloaded(list, "Service Booklet"));
        assertEquals(1, folder.listFiles().length);

        // Back from another app (pause, resume), downloading it again while the server answers 404
        // shows the download error.
        screen.pause().resume();
        // Replaces the route to the sample file. A length of -1 sends the 404 headers with no
        // body.
        server.handle(LocalServer.MANUAL_PATH + "/" + SampleManual.VIN + "/v1/pdfs/quick-reference.pdf", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        row(list, "Quick Reference Guide").performClick();
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        TextView message = error.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(list.getString(R.string.pdf_enqueue_error)));
        // The failed download must not leave the row marked as downloaded.
        assertFalse(downloaded(list, "Quick Reference Guide"));
    }

    @Test
    public void leavingTheListStopsItsRunningDownload() throws Exception {
        server = SampleManual.install(RuntimeEnvironment.getApplication());
        // The real sample PDF, served below in two parts.
        byte[] pdf = Files.readAllBytes(LocalServer.sampleDataDir().resolve(SampleManual.VIN + "/v1/pdfs/quick-reference.pdf"));
        // started fires once the first 300 bytes are sent; the test releases left after it has
        // destroyed the list.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        server.handle(LocalServer.MANUAL_PATH + "/" + SampleManual.VIN + "/v1/pdfs/quick-reference.pdf", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            // The headers announce the full length but only 300 bytes follow, so the client sees
            // an unfinished transfer. This assumes the file is longer than 300 bytes.
            exchange.getResponseBody().write(pdf, 0, 300);
            exchange.getResponseBody().flush();
            started.countDown();
            try {
                // Waits up to 10 seconds, then writes the rest. The write fails with an
                // IOException if the app has already closed the connection.
                left.await(10, TimeUnit.SECONDS);
                exchange.getResponseBody().write(pdf, 300, pdf.length - 300);
            } catch (InterruptedException | IOException e) {
                // the app hung up
            }
            exchange.close();
        });
        HomeActivity home = AppStart.throughGate();
        row(home, "PDF manuals").performClick();
        ActivityController<PdfListActivity> list = Robolectric.buildActivity(PdfListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AppStart.idle();
        row(list.get(), "Quick Reference Guide").performClick();
        AppStart.await(() -> started.getCount() == 0);

        // The user leaves the list halfway through the download.
        list.pause().stop().destroy();
        left.countDown();
        File folder = new File(home.getFilesDir(), "manuals/" + SampleManual.VIN + "/pdf");
        // The part already written must be removed once the download stops.
        AppStart.await(() -> folder.listFiles().length == 0);
        row(home, "PDF manuals").performClick();
        Activity again = Robolectric.buildActivity(PdfListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.idle();
        // A fresh list must show the PDF as not downloaded.
        assertFalse(downloaded(again, "Quick Reference Guide"));
    }

    /** Only the China build opens it (from the imprint's privacy row); it shows the bundled privacy policy. */
    @Test
    public void privacyPolicyViewerShowsTheBundledPdf() {
        // The intent carries the raw resource id of the bundled PDF and the screen title.
        Intent intent = PrivacyPolicyPdfViewerActivity.createIntent(RuntimeEnvironment.getApplication(), R.raw.html_privacy_policy, "Privacy policy");
        Activity viewer = Robolectric.buildActivity(PrivacyPolicyPdfViewerActivity.class, intent).setup().get();
        PDFView pdf = viewer.findViewById(R.id.pdfView);
        assertTrue(pdf.isShown());
        // One page, as counted by ShadowPdfRenderer in the bundled file.
        assertEquals(1, pdf.getPageCount());
    }
}

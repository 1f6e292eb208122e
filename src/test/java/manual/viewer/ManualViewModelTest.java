package manual.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import animation.ManualCacheSource;
import animation.ManualReparser;
import animation.WorkType;

import app.repository.ManualStore;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualEntryItem;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.SubentryItem;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubs.LocalServer;

/** Reading the sample manual as the pipeline builds it: entries open their own pages, links lead on or are refused. */
@RunWith(RobolectricTestRunner.class)
public class ManualViewModelTest {
    private static final String VIN = "WBASAMPLE00000001";

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The page an entry's target opens, as the article's WebView loads it. */
    private static String openEntry(ManualViewModel viewModel, ManualEntry entry) throws Exception {
        viewModel.setFilePath(entry.getTarget());
        String url = viewModel.getCurrentFilePath();
        return new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), "UTF-8");
    }

    private static ManualEntry entry(ManualStore store, ContentsItemType type, int index) {
        ManualLink link = store.getManualLinks().blockingGet().stream().filter(l -> ContentsItemType.Companion.fromLink(l) == type).findFirst().get();
        List<SubentryItem> items = store.getContentsItems(type, link).blockingGet();
        return ((ManualEntryItem) items.get(index)).getEntry();
    }

    @Test
    public void entriesOpenTheirOwnPagesAndLinksLeadToTheirTargetsOrAreRefused() throws Exception {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(article);
        WorkManagerTestInitHelper.initializeTestWorkManager(article, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        LocalServer server = LocalServer.startSampleFor(article);
        try {
            UUID uuid = component.getDownloadManager().createId();
            new ManualReparser(article).enqueueManualSetupWork(uuid, VIN, new ManualCacheSource.MetadataSource(
                    component.getMetadataDownloader().fetchMetadata(VIN, "en").blockingFirst(), article, VIN), WorkType.DOWNLOAD_AND_PARSE);
            component.getDownloadManager().getProgress(uuid).filter(p -> p == 1000).timeout(60, TimeUnit.SECONDS).blockingFirst();
        } finally {
            server.stop();
        }
        ManualStore store = component.getManualStore();
        ManualViewModel viewModel = new ManualViewModel(article, store, component.getBookmarkRepository(), Observable.just(false), true, false);

        // two entries: "At a glance" opens its only child, the cockpit; the first question of the FAQ its answer
        ManualEntry cockpit = entry(store, ContentsItemType.OWNERS_MANUAL, 0).getChildren().get(0);
        ManualEntry oilQuestion = entry(store, ContentsItemType.FREQUENTLY_ASKED_QUESTIONS, 0);
        assertTrue(openEntry(viewModel, cockpit).contains(">Cockpit</h"));
        assertEquals("cockpit", viewModel.getAnchor());
        String answer = openEntry(viewModel, oilQuestion);
        assertTrue(answer.contains("Every two fuel stops"));
        assertFalse(answer.contains(">Cockpit</h"));

        WebViewClient client = viewModel.createWebViewClient();
        WebView webView = new WebView(article);
        File pages = new File(Uri.parse(viewModel.getCurrentFilePath()).getPath()).getParentFile();
        // the answer's link to the engine oil section: a page of the manual, left to the WebView to load
        assertTrue(answer.contains("href=\"engine.html#oil\""));
        assertTrue(new File(pages, "engine.html").exists());
        assertFalse(client.shouldOverrideUrlLoading(webView, request("file://" + pages + "/engine.html#oil")));
        // a link to a page the manual lacks is refused
        assertTrue(client.shouldOverrideUrlLoading(webView, request("file://" + pages + "/missing.html")));
        // an external link goes to the browser
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/service")));
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/service", browser.getDataString());
    }
}

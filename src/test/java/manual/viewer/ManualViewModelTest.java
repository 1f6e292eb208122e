package manual.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.brand.ManualFiles;
import app.repository.BookmarkRepository;
import app.repository.ManualStore;
import app.storage.ManualsDatabase;
import app.storage.PreferencesStore;

import com.sysalio.driversguidecore.model.data.Manual;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManualViewModelTest {
    private static final String VIN = "WBA00000000000017";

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

    @Test
    public void anEntryOpensItsPageAndLinksLeadToTheirTargetsOrAreRefused() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ManualsDatabase database = new ManualsDatabase(context);
        ManualStore store = new ManualStore(database, new PreferencesStore(context));
        store.addManual(new Manual.Builder().setVin(VIN).setBrand("BMW").setTitle("Owner's manual").build(), context);
        File pages = ManualFiles.getContentDirectory(ManualFiles.getManualDirectory(context, VIN));
        pages.mkdirs();
        File page = Files.write(new File(pages, "brakes.html").toPath(), "<html><body><h1 id=\"pads\">Brake pads</h1></body></html>".getBytes()).toFile();
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ManualViewModel viewModel = new ManualViewModel(article, store, new BookmarkRepository(database), Observable.just(false), true, false);

        // an entry's target ("xml/<page>#<anchor>") opens its page of the built manual at the anchor
        viewModel.setFilePath("xml/brakes.html#pads");
        assertEquals("file://" + page.getAbsolutePath() + "#pads", viewModel.getCurrentFilePath());
        assertEquals("pads", viewModel.getAnchor());

        WebViewClient client = viewModel.createWebViewClient();
        WebView webView = new WebView(article);
        // a link to a page of the manual is left to the WebView, which loads it
        assertFalse(client.shouldOverrideUrlLoading(webView, request("file://" + page.getAbsolutePath() + "#pads")));
        // a link to a page the manual lacks is refused
        assertTrue(client.shouldOverrideUrlLoading(webView, request("file://" + pages.getAbsolutePath() + "/missing.html")));
        // an external link goes to the browser
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://www.example.com/service")));
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/service", browser.getDataString());
    }
}

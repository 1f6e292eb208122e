/*
 * Walks from home into a manual article and drives its custom link schemes: addbookmark and
 * deletebookmark links change the stored bookmarks, and a video link opens the player on the
 * server's file. It also checks that the bookmark list opens, edits and deletes entries. Each test
 * installs the sample manual on a local server first, then stops the server and resets the app
 * afterwards. Only the WebView shadow is configured, so loaded can report the scripts a page ran,
 * such as the one marking bookmarked headings. A second test checks that the search button hides
 * while the bookmark list is being edited.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import static manual.Screens.follow;
import static manual.Screens.next;
import static manual.Screens.page;
import static manual.Screens.tap;
import static manual.Screens.texts;
import static manual.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.media3.ui.PlayerView;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.article.ShadowArticlePage;
import com.sysalio.driversguide.ui.home.toc.rentanix.RentaNixSubentriesActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.LocalServer;

/** From the start: an article's bookmark links add bookmarks, the list opens and deletes them; its video link and the videos list play. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArticlePage.Web.class)
public class BookmarkAndVideoTest {
    private LocalServer server;

    @Before
    public void setUp() {
        // The server serves the manual's pages and videos; its URL is used below to build the
        // expected video addresses.
        server = SampleManual.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        AppStart.reset();
    }

    @Test
    public void bookmarksAreAddedListedOpenedAndDeletedAndAVideoLinkPlays() throws Exception {
        HomeActivity home = AppStart.throughGate();
        tap(home, "Owner's Manual");
        SubentriesActivity chapters = next(home, SubentriesActivity.class);
        tap(chapters, "Maintenance");
        RentaNixSubentriesActivity maintenance = next(chapters, RentaNixSubentriesActivity.class);
        tap(maintenance, "Engine oil");
        ArticleViewerActivity article = next(maintenance, ArticleViewerActivity.class);
        WebView engine = webView(article);

        // the page's bookmark links, as its script makes them for the headings
        assertTrue(follow(engine, "addbookmark://" + Uri.encode("oil|Engine oil")));
        assertTrue(follow(engine, "addbookmark://" + Uri.encode("tyres|Tyre pressure")));

        // its video link plays the video from the server (not downloaded)
        Matcher video = Pattern.compile("href=\"(video://[^\"]+)\"").matcher(page(engine));
        assertTrue(video.find());
        assertTrue(follow(engine, video.group(1)));
        VideoPlayerActivity player = next(article, VideoPlayerActivity.class);
        // The player's media item points at the server's animations path for the sample VIN,
        // showing it streams from the server rather than playing a downloaded copy.
        assertEquals(Uri.parse(server.manualUrl() + "/" + SampleManual.VIN + "/v1/animations/oil.mp4"),
                ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().localConfiguration.uri);

        // the videos list plays one the same way
        tap(home, "Videos");
        SubentriesActivity videos = next(home, SubentriesActivity.class);
        tap(videos, "Changing the wiper blades");
        player = next(videos, VideoPlayerActivity.class);
        assertEquals(Uri.parse(server.manualUrl() + "/" + SampleManual.VIN + "/v1/animations/wipers.mp4"),
                ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().localConfiguration.uri);

        tap(home, "Bookmarks");
        BookmarkActivity bookmarks = next(home, BookmarkActivity.class);
        assertTrue(texts(bookmarks.findViewById(R.id.fragment_content)).containsAll(List.of("Engine oil", "Tyre pressure")));
        tap(bookmarks, "Tyre pressure");
        WebView tyres = webView(next(bookmarks, ArticleViewerActivity.class));
        // The Tyre pressure bookmark reopens the engine page at the tyres anchor, because both
        // headings live on that page.
        assertTrue(shadowOf(tyres).getLastLoadedUrl().endsWith("/html/engine.html#tyres"));
        // the reopened page shows both of its headings as bookmarked
        String marked = ShadowArticlePage.loaded(tyres).stream().filter(js -> js.startsWith("disableBookmarks(")).findFirst().orElse("");
        assertTrue(marked, marked.contains("oil") && marked.contains("tyres"));

        // In edit mode a tap marks a row for deletion and done applies it; idling lets the list
        // refresh before its texts are read.
        shadowOf(bookmarks).clickMenuItem(R.id.action_edit);
        tap(bookmarks, "Engine oil");
        shadowOf(bookmarks).clickMenuItem(R.id.action_done);
        AppStart.idle();
        List<String> left = texts(bookmarks.findViewById(R.id.fragment_content));
        assertTrue(left.contains("Tyre pressure"));
        assertTrue(!left.contains("Engine oil"));

        // the bookmarked heading's link deletes its bookmark
        assertTrue(follow(tyres, "deletebookmark://" + Uri.encode("tyres|Tyre pressure")));
        tap(home, "Bookmarks");
        assertFalse(texts(next(home, BookmarkActivity.class).findViewById(R.id.fragment_content)).contains("Tyre pressure"));
    }

    @Test
    public void theSearchMenuHiddenWhileEditingTheBookmarksComesBackAfterwards() throws Exception {
        HomeActivity home = AppStart.throughGate();
        tap(home, "Bookmarks");
        BookmarkActivity bookmarks = next(home, BookmarkActivity.class);
        // Visibility is checked on the button's parent, the container that shows or hides it.
        View search = (View) bookmarks.findViewById(R.id.fab_search_by_text).getParent();
        assertTrue(search.isShown());
        shadowOf(bookmarks).clickMenuItem(R.id.action_edit);
        // Idling after each menu click lets the edit mode's change take effect before isShown is
        // read.
        AppStart.idle();
        assertFalse(search.isShown());
        shadowOf(bookmarks).clickMenuItem(R.id.action_done);
        AppStart.idle();
        assertTrue(search.isShown());
    }
}

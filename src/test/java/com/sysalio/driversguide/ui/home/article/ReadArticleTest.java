/*
 * Drives the app in Robolectric from its start gate through the home screen into the manual's
 * chapters and articles, checking what each screen shows and which activity or browser intent each
 * tap starts. Before each test the sample manual is installed and served by a local server; after
 * it the server is stopped and the app's start state reset. Screen helpers tap rows by their text
 * and `next` takes the activity the last tap started. The article page shadows record every script
 * run on the WebView and the print job handed to the print manager, which the font-size and print
 * checks read back.
 */
package com.sysalio.driversguide.ui.home.article;

import static manual.Screens.follow;
import static manual.Screens.next;
import static manual.Screens.page;
import static manual.Screens.tap;
import static manual.Screens.texts;
import static manual.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.garage.GarageTest;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkActivity;
import com.sysalio.driversguide.ui.home.imprint.ImprintActivity;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQActivity;
import com.sysalio.driversguide.ui.home.pdf.PdfListActivity;
import com.sysalio.driversguide.ui.home.toc.rentanix.RentaNixSubentriesActivity;

import java.util.List;
import java.util.Map;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.LocalServer;

/** From the start: home's table of contents, its rows' screens, chapters and two articles with their links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArticlePage.Web.class, ShadowArticlePage.Printer.class})
public class ReadArticleTest {
    private LocalServer server;

    @Before
    public void setUp() {
        // The returned server is kept so tearDown can stop it once the test is over.
        server = SampleManual.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stopping the server and resetting AppStart after each test lets the next test install
        // the manual and pass the gate anew.
        server.stop();
        AppStart.reset();
    }

    @Test
    public void homeListsTheContentsAndEntriesOpenTheirArticles() throws Exception {
        // The font scale is set before the gate so the article opened later reads it; 1.3 maps to
        // the page's largest text level, which the setFontSize(4, 0) check below expects.
        RuntimeEnvironment.setFontScale(1.3f);
        HomeActivity home = AppStart.throughGate();
        // two columns, the start column read first, then the end column
        assertEquals(List.of("Owner's Manual Sample Tourer", "Owner's Manual", "Videos", "PDF manuals", "Legal notes and licences", "Frequently asked questions", "Additional videos", "Bookmarks"),
                texts(home.findViewById(R.id.home_layout)));
        // the search menu lies at the bottom end of the screen
        GarageTest.laidOut(home);
        // The button's parent is the container placed on screen, and its right and bottom edges
        // must equal its own parent's width and height, putting it flush in the bottom end corner;
        // laidOut must run first or the sizes are zero.
        View fab = (View) home.findViewById(R.id.fab_search_by_text).getParent();
        assertEquals(((View) fab.getParent()).getWidth(), fab.getRight());
        assertEquals(((View) fab.getParent()).getHeight(), fab.getBottom());
        // Map.of gives no iteration order, which does no harm here because each tap is checked
        // against the very next activity started.
        Map<String, Class<?>> screens = Map.of("Videos", SubentriesActivity.class, "Bookmarks", BookmarkActivity.class,
                "Frequently asked questions", FAQActivity.class, "PDF manuals", PdfListActivity.class,
                "Legal notes and licences", ImprintActivity.class);
        for (Map.Entry<String, Class<?>> row : screens.entrySet()) {
            tap(home, row.getKey());
            Intent started = shadowOf(home).getNextStartedActivity();
            // The row's text is the assertion message, so a failure names the row.
            assertEquals(row.getKey(), row.getValue().getName(), started.getComponent().getClassName());
        }
        // the additional videos: the customer portal's videos of the sample's vehicle, in the browser
        tap(home, "Additional videos");
        // This row starts a view intent for the browser, whose URL carries the sample's VIN and a
        // tracking parameter.
        Intent portal = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://portal.vendor-us.example/en-us/bmw/public/videos/" + SampleManual.VIN + "?tl=TRACKING_ID", portal.getDataString());

        tap(home, "Owner's Manual");
        SubentriesActivity chapters = next(home, SubentriesActivity.class);
        // The chapter screen lists the manual's title row followed by its three chapters.
        assertEquals(List.of("Owner's Manual", "At a glance", "Operation", "Maintenance"), texts(chapters.findViewById(R.id.fragment_content)));

        // a chapter with one article opens it: the cockpit page, which links to the lights
        tap(chapters, "At a glance");
        // A chapter with a single article skips its list and opens the article viewer directly.
        Activity cockpit = next(chapters, ArticleViewerActivity.class);
        WebView cockpitPage = webView(cockpit);
        String html = page(cockpitPage);
        assertTrue(html.contains(">Cockpit</h"));
        assertTrue(html.contains("href=\"lights.html#lights\""));
        // Removing the loaded page's file name and anchor leaves the base URL of the manual's
        // pages, reused below to build links inside the manual.
        String pages = shadowOf(cockpitPage).getLastLoadedUrl().replace("cockpit.html#cockpit", "");
        // follow returns whether the WebView client takes over the URL: a link to an existing page
        // stays in the WebView (false), while a missing page and an outside web address are taken
        // over (true), the web address by starting an intent carrying that URL.
        assertFalse(follow(cockpitPage, pages + "lights.html#lights"));
        assertTrue(follow(cockpitPage, pages + "missing.html"));
        assertTrue(follow(cockpitPage, "https://www.example.com/service"));
        assertEquals("https://www.example.com/service", shadowOf(cockpit).getNextStartedActivity().getDataString());

        // the page's text follows the system font size (1.3 is the page's largest level); the menu prints the page
        assertTrue(ShadowArticlePage.loaded(cockpitPage).contains("setFontSize(4, 0)"));
        // The print menu hands a document to the shadowed print manager; the checks confirm it was
        // made from this very WebView and that the job name ends with the manual's name.
        assertTrue(shadowOf(cockpit).clickMenuItem(R.id.menu_print));
        assertSame(cockpitPage, ((ShadowArticlePage.Page) ShadowArticlePage.document).webView);
        assertTrue(ShadowArticlePage.jobName.endsWith(", Owner's Manual"));

        // a chapter with several articles lists them
        tap(chapters, "Operation");
        // Operation holds several articles, so it opens a list screen whose content includes the
        // chapter heading in capitals and the article titles.
        RentaNixSubentriesActivity operation = next(chapters, RentaNixSubentriesActivity.class);
        assertTrue(texts(operation.findViewById(R.id.fragment_content)).containsAll(List.of("OPERATION", "Lights", "Wipers")));
        tap(operation, "Lights");
        WebView lights = webView(next(operation, ArticleViewerActivity.class));
        // The lights article loads from the same base URL with its anchor, and its page holds only
        // that article, not the cockpit.
        assertEquals(pages + "lights.html#lights", shadowOf(lights).getLastLoadedUrl());
        assertTrue(page(lights).contains(">Light switch</h"));
        assertFalse(page(lights).contains(">Cockpit</h"));
    }

    /** An article made again (the device turned) comes back where it was scrolled to. */
    @Test
    public void anArticleMadeAgainKeepsItsScrollPosition() throws Exception {
        HomeActivity home = AppStart.throughGate();
        tap(home, "Owner's Manual");
        SubentriesActivity chapters = next(home, SubentriesActivity.class);
        tap(chapters, "At a glance");
        // Rebuilding the article through its own controller, from the intent the tap started, lets
        // recreate destroy and remake it the way a rotation does.
        ActivityController<ArticleViewerActivity> article = Robolectric.buildActivity(ArticleViewerActivity.class,
                next(chapters, ArticleViewerActivity.class).getIntent()).setup();
        // The page finishes loading and its scripts run before it is scrolled to 240.
        ShadowArticlePage.loaded(webView(article.get()));
        webView(article.get()).scrollTo(0, 240);
        // Idling runs the pending main-thread work so the scroll is settled before the activity is
        // recreated.
        AppStart.idle();
        article.recreate();
        WebView page = webView(article.get());
        // The recreated activity has a new WebView, which also has to finish loading before its
        // offset is compared with 240.
        ShadowArticlePage.loaded(page);
        assertEquals(240, page.getScrollY());
    }

    /** A chapter screen whose entry the manual lacks (restored after the manual changed) lists nothing; back leaves it. */
    @Test
    public void backLeavesAChapterScreenWhoseEntryTheManualLacks() {
        AppStart.throughGate();
        // -7 is an entry uid the sample manual does not contain, and the screen is built straight
        // from this intent, as if restored after the manual changed.
        Intent stale = new Intent(RuntimeEnvironment.getApplication(), RentaNixSubentriesActivity.class).putExtra("manual_entry_uid", -7);
        RentaNixSubentriesActivity chapter = Robolectric.buildActivity(RentaNixSubentriesActivity.class, stale).setup().get();
        AppStart.idle();
        // Back on the empty screen must finish it rather than leave the user on a blank list.
        chapter.onBackPressed();
        assertTrue(chapter.isFinishing());
    }
}

/*
 * From the gate to home, opens text search, types queries into the toolbar's SearchView and reads
 * the hits from the results RecyclerView. A row whose ImageView is visible is marked as a video
 * hit. The test checks the hits and their order for "oil" and "wiper", the empty state for "zzz",
 * and that tapping a hit loads its article at the right anchor. setUp installs the sample manual;
 * tearDown stops the server and resets AppStart.
 */
package com.sysalio.driversguide.ui.home.search;

import static manual.Screens.find;
import static manual.Screens.next;
import static manual.Screens.tap;
import static manual.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.AppStart;
import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.SampleManual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LocalServer;

/** From the start: home's search button, two queries' hits in the store's order, the empty state, a hit's article. */
@RunWith(RobolectricTestRunner.class)
public class SearchByTextTest {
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

    /** Types the query and reads the hits' rows; a video hit shows the video icon. */
    private static List<String> search(SearchByTextActivity activity, String query) {
        // Passing false does not submit the query, so the results come from the text change alone.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        AppStart.idle();
        RecyclerView list = find(activity.findViewById(R.id.fragment_content), RecyclerView.class);
        // A fixed 1080 by 1800 measure and layout pass makes the RecyclerView create its rows.
        // Without it there would be no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's first TextView is taken as the title and its first ImageView as the video
            // icon.
            String title = find(row, TextView.class).getText().toString();
            rows.add(find(row, ImageView.class).getVisibility() == View.VISIBLE ? title + " (video)" : title);
        }
        return rows;
    }

    @Test
    public void queriesListTheHitsInTheStoresOrderAndAHitOpensItsArticle() throws Exception {
        HomeActivity home = AppStart.throughGate();
        home.findViewById(R.id.fab_search_by_text).performClick();
        SearchByTextActivity activity = next(home, SearchByTextActivity.class);
        // the toolbar makes its menu, with the search field, on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Whether the results are empty is read from the visibility of the view with id
        // clear_button.
        View noResults = activity.findViewById(R.id.clear_button);
        // the user opens the toolbar's search field
        find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search).expandActionView();

        // For "oil" the video hit comes first, and the FAQ question is a hit too.
        assertEquals(List.of("Checking the engine oil (video)", "Engine oil", "How often should I check the engine oil?"),
                search(activity, "oil"));
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(List.of("Changing the wiper blades", "Changing the wiper blades (video)"), search(activity, "wiper"));

        assertEquals(List.of(), search(activity, "zzz"));
        assertEquals(View.VISIBLE, noResults.getVisibility());

        // Searching "oil" again brings back the "Engine oil" row to tap.
        search(activity, "oil");
        tap(activity, "Engine oil");
        String page = shadowOf(webView(next(activity, ArticleViewerActivity.class))).getLastLoadedUrl();
        // The URL must end with the article's HTML file and the "#oil" anchor. The URL is passed
        // as the assertion message.
        assertTrue(page, page.endsWith("/html/engine.html#oil"));
    }
}

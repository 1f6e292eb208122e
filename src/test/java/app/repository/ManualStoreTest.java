/*
 * Writes a sample manual through the manual store and reads it back through new database helpers,
 * as a later start would. It then checks the tree of entries, the PDFs, search order, bookmarks,
 * clearing of animation files, the fallback for the exterior view and the upgrade from schema 9.
 * Each test adds the same manual, with the same VIN, to the app's database.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.storage.ManualsDatabase;
import app.storage.PreferencesStore;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.Bookmark;
import com.sysalio.driversguidecore.model.data.IndexEntry;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.PdfMetadata;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.SearchResult;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ManualStoreTest {
    private static final String VIN = "WBA00000000000017";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Two index entries, one top-level chapter with one child, one PDF, one animation with a local
     * file path and one picture-search entry; the search tests depend on these titles and
     * descriptions.
     */
    private static Manual sampleManual() {
        Manual manual = new Manual.Builder().setVin(VIN).setBrand("BMW").setTitle("Owner's manual").setDate(new DateTime())
                .setPdfManuals(Collections.singletonList(new PdfMetadata("Navigation", "http://127.0.0.1/nav.pdf"))).build();
        List<IndexEntry> index = manual.getIndexEntries();
        index.add(new IndexEntry(manual, "wipers", "Wipers", "Wiping the windscreen", "xml/wipers.html", "W"));
        index.add(new IndexEntry(manual, "brakes", "Brakes", "Brake pads and brake fluid", "xml/brakes.html", "B"));
        ManualEntry chapter = new ManualEntry(manual, null, "Driving", "xml/toc_driving.html", null, null);
        manual.getManualEntries().add(chapter);
        // The child is not added to any list here. The read-back still expects it among the
        // chapter's children, linked through the parent given to the constructor.
        new ManualEntry(manual, chapter, "Brakes", "xml/brakes.html", "brakes", "section");
        Animation animation = new Animation();
        animation.setTitle("Brake assistant");
        animation.setUrl("http://127.0.0.1/brake.mp4");
        animation.setLocalPath("/animations/brake.mp4");
        manual.addAnimation(animation);
        manual.getPictureSearchEntries().add(new PictureSearchEntry(manual, "gfx/gfxindex_1", "car.png", "t1",
                PictureSearchEntry.VIEW_NONE, 800f, 600f));
        return manual;
    }

    /**
     * Every result is cast to SearchResult, so a result of any other type fails the test.
     */
    private static List<String> titles(List<?> results) {
        List<String> titles = new ArrayList<>();
        for (Object result : results) {
            titles.add(((SearchResult) result).getTitle());
        }
        return titles;
    }

    @Test
    public void storesReadsSearchesAndBookmarksAManual() {
        PreferencesStore preferences = new PreferencesStore(context);
        new ManualStore(new ManualsDatabase(context), preferences).addManual(sampleManual(), context);

        // read back through a fresh database helper, as on the next start
        ManualsDatabase database = new ManualsDatabase(context);
        ManualStore store = new ManualStore(database, preferences);
        // blockingGet waits on the test thread for the store's asynchronous read.
        Manual manual = (Manual) store.getCurrentManual().blockingGet();
        assertEquals(VIN, manual.getVin());
        assertEquals(2, manual.getIndexEntries().size());
        ManualEntry chapter = manual.getManualEntries().get(0);
        // The child chapter counts only under its parent, so the top level holds one entry.
        assertEquals(1, manual.getManualEntries().size());
        assertEquals("Brakes", chapter.getChildren().get(0).getTitle());
        // After the read, the child's parent is the same object as the chapter, not a copy.
        assertSame(chapter, chapter.getChildren().get(0).getParent());
        assertEquals(1, ((List<?>) new PdfMetadataRepository(database).getPdfsForManual(manual).blockingGet()).size());

        // index hits and videos come in title order
        assertEquals(List.of("Brake assistant", "Brakes"), titles((List<?>) store.search("brake").blockingGet()));
        // An s appears in all three titles, so all three come back, ordered by title.
        assertEquals(List.of("Brake assistant", "Brakes", "Wipers"), titles((List<?>) store.search("s").blockingGet()));
        // windscreen occurs only in the wipers entry's description, so descriptions are searched
        // too.
        assertEquals(List.of("Wipers"), titles((List<?>) store.search("windscreen").blockingGet()));

        BookmarkRepository bookmarks = new BookmarkRepository(database);
        bookmarks.addBookmark(manual, "Brakes", "xml/brakes.html#pads");
        assertTrue((Boolean) bookmarks.findBookmarks(manual, "Brakes", "xml/brakes.html#pads").blockingGet());
        Set<?> stored = (Set<?>) new BookmarkRepository(database).getManualBookmarks(manual).blockingGet();
        assertEquals("xml/brakes.html#pads", ((Bookmark) stored.iterator().next()).getLink());
        bookmarks.removeBookmarkForArticle(manual, "Brakes", "xml/brakes.html#pads");
        assertFalse((Boolean) bookmarks.findBookmarks(manual, "Brakes", "xml/brakes.html#pads").blockingGet());
        // Removing the bookmark leaves no row at all in its table.
        assertTrue(database.getBookmarkDao().queryForAll().isEmpty());

        store.deleteAnimations(context, manual);
        Manual reread = (Manual) new ManualStore(new ManualsDatabase(context), preferences).getCurrentManual().blockingGet();
        // Read through a new helper, the animation still has its entry but has lost its local
        // path.
        assertEquals(null, reread.getAnimations().get(0).getLocalPath());
    }

    @Test
    public void aQueryStartingWithASpaceFindsOnlyItsWord() {
        ManualStore store = new ManualStore(new ManualsDatabase(context), new PreferencesStore(context));
        store.addManual(sampleManual(), context);
        // Only the brakes description holds the word with a space before it; the animation title
        // begins with the word, so it is left out.
        assertEquals(List.of("Brakes"), titles((List<?>) store.search(" brake").blockingGet()));
    }

    @Test
    public void exteriorViewFallsBackToTheGraphicIndexPicture() {
        PreferencesStore preferences = new PreferencesStore(context);
        ManualStore store = new ManualStore(new ManualsDatabase(context), preferences);
        store.addManual(sampleManual(), context);
        // The timeout turns a result that never arrives into an error instead of a hung test.
        PictureSearchEntry entry = (PictureSearchEntry) store.getPrimaryViewEntry().timeout(5, TimeUnit.SECONDS).blockingGet();
        assertEquals("gfx/gfxindex_1", entry.getTarget());
    }

    @Test
    public void upgradeFromVersion9AddsTheLaterColumnsAndKeepsTheManuals() {
        PreferencesStore preferences = new PreferencesStore(context);
        ManualsDatabase database = new ManualsDatabase(context);
        new ManualStore(database, preferences).addManual(sampleManual(), context);
        // take the tables back to schema 9
        SQLiteDatabase sqlite = database.getWritableDatabase();
        // Drops from each table the columns the schema gained after version 9, so the data must
        // survive their being added back.
        for (String column : new String[]{"mBuildVersion", "mLastChange", "mCosyPanoramaImageUrl", "mCosy360Images", "mCorrId"}) {
            sqlite.execSQL("ALTER TABLE manual DROP COLUMN " + column);
        }
        sqlite.execSQL("ALTER TABLE indexentry DROP COLUMN mInitial");
        sqlite.execSQL("ALTER TABLE customer DROP COLUMN gcid");
        sqlite.execSQL("ALTER TABLE accountresponse DROP COLUMN gcid");
        sqlite.setVersion(9);
        // Setting version 9 and closing the helper make the next helper see an older database, so
        // it runs its upgrade before the manual is read.
        database.close();

        ManualStore store = new ManualStore(new ManualsDatabase(context), preferences);
        Manual manual = (Manual) store.getCurrentManual().blockingGet();
        assertEquals(VIN, manual.getVin());
        assertEquals(2, manual.getIndexEntries().size());
    }
}

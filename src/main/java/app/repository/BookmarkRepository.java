/*
 * Keeps an in-memory map from VIN to a set of bookmarks, filled from the database once at
 * construction and kept in step with it by every add and remove. Reads never query the database
 * again: they wrap the cached set in a Maybe and filter or sort it with RxJava. Buckets are
 * created lazily by ensureKeyBucket before each lookup, so Maybe.just always receives a set, empty
 * for an unknown VIN. The many small static helpers only adapt Kotlin function objects and typed
 * calls to the RxJava functional interfaces.
 */
package app.repository;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import app.storage.ManualsDatabase;

import com.sysalio.driversguidecore.model.data.Bookmark;
import com.sysalio.driversguidecore.model.data.Manual;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import timber.log.Timber;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/*
 * Repository responsible for storing, querying and deleting bookmarks for the local datastore.
 *
 * Bookmarks are cached per manual VIN.
 */
public final class BookmarkRepository {

    /**
     * Holds VIN strings mapped to ArraySet instances of Bookmark. A key exists once any method has
     * touched that VIN, even if its set is empty.
     */
    private final Map bookmarksByKey;
    private final ManualsDatabase databaseHelper;

    public BookmarkRepository(ManualsDatabase databaseHelper) {
        Intrinsics.checkNotNullParameter(databaseHelper, "mDatabaseHelper");
        this.databaseHelper = databaseHelper;
        this.bookmarksByKey = new ArrayMap();
        loadBookmarks();
    }

    /**
     * After this call get(key) returns a set, so the null checks that follow it in callers never
     * fail in this class.
     */
    private final void ensureKeyBucket(String key) {
        if (!bookmarksByKey.containsKey(key)) {
            bookmarksByKey.put(key, new ArraySet());
        }
    }

    /**
     * Runs only from the constructor. Bookmarks are grouped by their own VIN, and equal bookmarks
     * collapse within a set.
     */
    private final void loadBookmarks() {
        Iterator<Bookmark> bookmarkIterator = databaseHelper.getBookmarkDao().queryForAll().iterator();
        while (bookmarkIterator.hasNext()) {
            Bookmark inputT = bookmarkIterator.next();
            ensureKeyBucket(inputT.getVin());
            Set set = (Set) bookmarksByKey.get(inputT.getVin());
            if (set != null) {
                set.add(inputT);
            }
        }
    }

    /**
     * Deletes the given set from the database and drops the whole bucket from the cache. The next
     * lookup for that key recreates it empty.
     */
    private final void deleteBookmarkSet(Set set, String key) {
        databaseHelper.getBookmarkDao().delete(set);
        bookmarksByKey.remove(key);
    }

    /**
     * Emits each cached bookmark of the manual whose link and title both equal the arguments
     * exactly, via null-safe Intrinsics.areEqual. The bucket is created when this is called, but
     * the set is iterated only on subscription.
     */
    private final Observable buildBookmarkQuery(Manual manual, String articleTitle, String articleLink) {
        Observable observable = getManualBookmarks(manual)
                .flatMapObservable(set -> setToObservable((Set) set));
        Function1 predicate = arg -> matchesLink(articleLink, (Bookmark) arg);
        Observable withLink = observable.filter(arg -> testLinkFilter(predicate, arg));
        Function1 titlePredicate = arg -> matchesTitle(articleTitle, (Bookmark) arg);
        Observable withLinkAndTitle = withLink.filter(arg -> testTitleFilter(titlePredicate, arg));
        Intrinsics.checkNotNullExpressionValue(withLinkAndTitle, "filter(...)");
        return withLinkAndTitle;
    }

    /**
     * This and the other test, apply and flatMap helpers just invoke the wrapped Kotlin function
     * and cast its result. They rely on each lambda returning a Boolean, Set, ObservableSource or
     * Number respectively.
     */
    private static final boolean testAnyFilter(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (boolean) callback.invoke(arg);
    }

    /**
     * Always true, so any() in findBookmarks only asks whether the query emitted at least one
     * bookmark.
     */
    private static final boolean alwaysTrue(Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "<unused var>");
        return true;
    }

    private static final ObservableSource setToObservable(Set set) {
        return Observable.fromIterable(set);
    }

    private static final boolean matchesLink(String articleLink, Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        return Intrinsics.areEqual(bookmark.getLink(), articleLink);
    }

    private static final boolean testLinkFilter(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (boolean) callback.invoke(arg);
    }

    private static final boolean matchesTitle(String articleTitle, Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        return Intrinsics.areEqual(bookmark.getTitle(), articleTitle);
    }

    private static final boolean testTitleFilter(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (boolean) callback.invoke(arg);
    }

    private static final boolean testArticleFilter(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (boolean) callback.invoke(arg);
    }

    private static final Set newBookmarkSet() {
        return new ArraySet();
    }

    /**
     * Accumulator for collect(). It mutates the set built by newBookmarkSet and returns Unit only
     * to fit the Kotlin function shape.
     */
    private static final Unit addBookmarkToSet(Set set, Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(set, "obj");
        set.add(bookmark);
        return Unit.INSTANCE;
    }

    /**
     * Returns a new mutable copy with the same elements in the same iteration order; nothing is
     * reordered.
     */
    private static final Set sortedCopy(Set set) {
        Intrinsics.checkNotNullParameter(set, "it");
        return CollectionsKt.toMutableSet(set);
    }

    /**
     * A link such as "ABC.html" does not match "abc", because the comparison respects case.
     */
    private static final boolean matchesArticleFilename(String articleFilename, Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        String bookmarkLink = bookmark.getLink();
        // Case-sensitive prefix test; a null link never matches. Example: "abc.html#top" matches "abc".
        return bookmarkLink != null ? StringsKt.startsWith(bookmarkLink, articleFilename, false) : false;
    }

    private static final ObservableSource setToObservableCopy(Set set) {
        return Observable.fromIterable(set);
    }

    private static final Set applySetMapper(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (Set) callback.invoke(arg);
    }

    private static final ObservableSource setToObservableList(Set set) {
        return Observable.fromIterable(set);
    }

    private static final ObservableSource flatMapSet(Function1 callback, Object arg) {
        Intrinsics.checkNotNullParameter(arg, "p0");
        return (ObservableSource) callback.invoke(arg);
    }

    /**
     * Comparator used by getFirstBookmarkByTitle.
     */
    private static final int compareByTitle(Bookmark b1, Bookmark b2) {
        Intrinsics.checkNotNullParameter(b1, "b1");
        Intrinsics.checkNotNullParameter(b2, "b2");
        String titleA = b1.getTitle();
        String titleB = b2.getTitle();
        // Bookmarks without a title sort after all titled ones.
        if (titleA == null || titleB == null) {
            // Example: titleA null and titleB "Seats" gives 1, so A sorts later; the reverse gives
            // -1; two null titles compare equal with 0.
            return titleA == null ? (titleB == null ? 0 : 1) : -1;
        }
        // This is plain String.compareTo, so it orders by character code: "Zone" sorts before
        // "air".
        return titleA.compareTo(titleB);
    }

    /**
     * Routes through removeBookmark so the cache and the database change together.
     */
    private static final Unit deleteBookmarkEntry(BookmarkRepository bookmarkRepository, Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        bookmarkRepository.removeBookmark(bookmark);
        return Unit.INSTANCE;
    }

    /**
     * Success callback of removeVinBookmarks. It drops the whole VIN bucket, not single bookmarks.
     */
    private static final Unit removeRelatedBookmarks(BookmarkRepository bookmarkRepository, String key, Set set) {
        Intrinsics.checkNotNullParameter(set, "bookmarks");
        bookmarkRepository.deleteBookmarkSet(set, key);
        return Unit.INSTANCE;
    }

    private static final Unit logRemoveRelatedError(Throwable th) {
        Timber.e(th, "Failed to remove related bookmarks for manual");
        return Unit.INSTANCE;
    }

    /**
     * Unboxes the Number returned by the Kotlin comparator into the int that toSortedList expects.
     */
    private static final int applyComparator(Function2 function2, Object arg1, Object arg2) {
        return ((Number) function2.invoke(arg1, arg2)).intValue();
    }

    /*
     * Adds a bookmark for the provided [manual], [articleTitle] and [articleLink].
     */
    public final void addBookmark(Manual manual, String articleTitle, String articleLink) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        // The bucket must exist before get, or the new bookmark would be neither cached nor
        // stored.
        ensureKeyBucket(manual.getVin());

        Bookmark newBookmark = new Bookmark(manual.getVin(), articleTitle, articleLink);
        Set set = (Set) bookmarksByKey.get(manual.getVin());
        if (set != null) {
            set.add(newBookmark);
            // Cache first, then database; both happen only inside the non-null branch.
            databaseHelper.getBookmarkDao().create(newBookmark);
        }
    }

    /*
     * Emits true if a bookmark with the given title and link exists for the [manual].
     */
    public final Single findBookmarks(Manual manual, String articleTitle, String articleLink) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        Intrinsics.checkNotNullParameter(articleTitle, "title");
        Intrinsics.checkNotNullParameter(articleLink, "link");
        Function1 predicate = arg -> alwaysTrue((Bookmark) arg);
        Single any = buildBookmarkQuery(manual, articleTitle, articleLink)
                .any(arg -> testAnyFilter(predicate, arg));
        Intrinsics.checkNotNullExpressionValue(any, "any(...)");
        return any;
    }

    /*
     * Remove all bookmarks stored for the given [vin].
     */
    public final void removeVinBookmarks(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        // Maybe.just emits on subscribe, so the deletion runs before this method returns. An
        // unknown VIN yields an empty bucket, which is deleted and then dropped from the map.
        getVinBookmarks(vin).subscribe(item -> removeRelatedBookmarks(this, vin, (Set) item),
                item -> logRemoveRelatedError((Throwable) item));
    }

    /*
     * Find all bookmarks for the given [manual] matching [articleTarget].
     *
     * "xml/" is removed from [articleTarget] and the part before the first dot is used as filename.
     */
    public final Single findBookmarksByArticlePath(Manual manual, String articleTarget) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        Intrinsics.checkNotNullParameter(articleTarget, "articleTarget");
        // Example: "xml/abc.html" becomes "abc.html", then splits on dots into "abc" and "html",
        // and "abc" is used as the filename. Every "xml/" occurrence is removed, not only a
        // leading one.
        String pathWithoutPrefix = StringsKt.replace(articleTarget, "xml/", "", false);

        // Kotlin's Regex.split keeps trailing empty strings even with limit 0, so "abc." yields
        // "abc" and "".
        List parts = new Regex("\\.").split(pathWithoutPrefix, 0);

        // Drop trailing empty parts
        Collection trimmedParts = CollectionsKt.emptyList();
        if (!parts.isEmpty()) {
            // Walks backwards from the end. After previous(), nextIndex() is the index of the
            // element just returned, so take(index + 1) keeps everything up to the last non-empty
            // part.
            ListIterator iterator = parts.listIterator(parts.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                    break;
                }
            }
        }

        // Only the first part, the text before the first dot, is used.
        String filename = ((String[]) trimmedParts.toArray(new String[0]))[0];
        return findBookmarksByFilename(manual, filename);
    }

    /*
     * Find all bookmarks for the given [manual] whose link starts with [articleFilename].
     */
    public final Single findBookmarksByFilename(Manual manual, String articleFilename) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        Intrinsics.checkNotNullParameter(articleFilename, "articleFilename");
        // Prefix matching on the link lets one article filename match bookmarks that have anchors
        // or extensions.
        Observable observable = getManualBookmarks(manual)
                .flatMapObservable(set -> setToObservableCopy((Set) set));
        Function1 predicate = arg -> matchesArticleFilename(articleFilename, (Bookmark) arg);
        Observable filtered = observable.filter(arg -> testArticleFilter(predicate, arg));
        Function1 mapper = arg -> sortedCopy((Set) arg);
        // Matches are gathered into a fresh ArraySet and then copied again, so the returned set is
        // never the cached bucket.
        Single sortedMap = filtered.collect(() -> newBookmarkSet(),
                        (arg1, arg2) -> addBookmarkToSet((Set) arg1, (Bookmark) arg2))
                .map(arg -> applySetMapper(mapper, arg));
        Intrinsics.checkNotNullExpressionValue(sortedMap, "map(...)");
        return sortedMap;
    }

    /*
     * Returns all bookmarks for the given [manual].
     */
    public final Maybe getManualBookmarks(Manual manual) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        ensureKeyBucket(manual.getVin());
        // Maybe.just rejects null, which is why the bucket is ensured first. The Maybe carries the
        // cached set object itself, so changes made through it affect the cache.
        Maybe just = Maybe.just(bookmarksByKey.get(manual.getVin()));
        Intrinsics.checkNotNullExpressionValue(just, "just(...)");
        return just;
    }

    /*
     * Returns all bookmarks for the given [vin].
     */
    public final Maybe getVinBookmarks(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        ensureKeyBucket(vin);
        Maybe just = Maybe.just(bookmarksByKey.get(vin));
        Intrinsics.checkNotNullExpressionValue(just, "just(...)");
        return just;
    }

    /*
     * Returns the bookmarks for the given [manual] as a list sorted by title.
     */
    public final Maybe getFirstBookmarkByTitle(Manual manual) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        // The Maybe always holds a set, so the Observable emits exactly one set, which is then
        // flattened into single bookmarks.
        Observable observable = getManualBookmarks(manual).toObservable();
        Function1 mapper = arg -> setToObservableList((Set) arg);
        Observable flattened = observable
                .flatMap(arg -> flatMapSet(mapper, arg));
        Function2 comparator = (b1, b2) -> compareByTitle((Bookmark) b1, (Bookmark) b2);
        // toSortedList emits a list even when no bookmarks exist. The resulting Maybe therefore
        // emits an empty list rather than completing empty.
        Maybe toMaybe = flattened
                .toSortedList((arg1, arg2) -> applyComparator(comparator, arg1, arg2))
                .toMaybe();
        Intrinsics.checkNotNullExpressionValue(toMaybe, "toMaybe(...)");
        return toMaybe;
    }

    /*
     * Remove a bookmark completely.
     */
    public final void removeBookmark(Bookmark bookmark) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        // The bucket is taken from the bookmark's own VIN, not from a manual. Removal from the set
        // relies on Bookmark equality.
        String aKey = bookmark.getVin();
        ensureKeyBucket(aKey);
        Set bookmarks = (Set) bookmarksByKey.get(aKey);
        if (bookmarks != null) {
            bookmarks.remove(bookmark);
            databaseHelper.getBookmarkDao().delete(bookmark);
        }
    }

    /*
     * Remove a bookmark for an article.
     */
    public final void removeBookmarkForArticle(Manual manual, String articleTitle, String articleLink) {
        Intrinsics.checkNotNullParameter(manual, "manual");
        Intrinsics.checkNotNullParameter(articleTitle, "title");
        Intrinsics.checkNotNullParameter(articleLink, "link");
        // firstOrError removes only the first match. When nothing matches, a
        // NoSuchElementException goes to the error consumer and is logged with the link.
        buildBookmarkQuery(manual, articleTitle, articleLink)
                .firstOrError()
                .subscribe(item -> deleteBookmarkEntry(this, (Bookmark) item),
                        item ->
                                Timber.e((Throwable) item, "Failed to remove bookmark for article %s",
                                        new Object[]{articleLink}));
    }
}

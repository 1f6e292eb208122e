/*
 * Holds the manuals loaded from the database in a newest-first list, together with the position of
 * the one currently selected, and answers lookups and searches about that selected manual as
 * RxJava streams. Almost every query starts from getCurrentManual, which wraps the selected list
 * slot in a Maybe, then flattens one of the manual's child lists and filters it. Writes go through
 * createManual, updateManualInDatabase and deleteManualFromDatabase, which touch the manual row
 * and each child table through the database helper. The in-memory list and selectedIndex are kept
 * in step by addManual, replaceManual and deleteManual. Selecting a manual records its VIN in
 * preferences so a new store restores the same selection, and search merges ranked index-entry
 * matches with animation matches into one result list.
 */
package app.repository;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import timber.log.Timber;
import io.reactivex.observables.GroupedObservable;



import android.content.Context;

import app.brand.ManualFiles;
import app.config.StorageConfig;
import app.analytics.events.EventDispatcher;
import app.events.Events;
import app.manual.ManualLauncher;
import app.storage.EntityDao;
import app.storage.ManualsDatabase;
import app.storage.PreferencesStore;

import kotlin.text.StringsKt;

import com.sysalio.driversguidecore.model.data.Animation;
import com.sysalio.driversguidecore.model.data.AnimationItem;
import com.sysalio.driversguidecore.model.data.AnimationSearchResult;
import com.sysalio.driversguidecore.model.data.IndexEntry;
import com.sysalio.driversguidecore.model.data.IndexEntrySearchResult;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualEntryItem;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.PictureSearchEntry;
import com.sysalio.driversguidecore.model.data.SearchResult;
import com.sysalio.driversguidecore.model.data.SubentryItem;
import com.sysalio.driversguidecore.ui.ContentsItemComparator;
import com.sysalio.driversguidecore.ui.ContentsItemType;


import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;


public final class ManualStore {
    public static final Companion Companion = new Companion(null);
    /**
     * Splits text into words at every run of characters that are neither word characters nor
     * apostrophes, so "can't stop-now" gives can't, stop and now; a leading separator yields an
     * empty first token, which containsAnyQueryWord skips.
     */
    private static final Pattern WORD_PATTERN = Pattern.compile("[^\\w']+");
    private final ManualsDatabase databaseHelper;
    private final PreferencesStore preferencesManager;
    /**
     * Live list of all manuals, newest first after construction; new manuals go to the front and
     * selectedIndex is a position in it, so every insert or removal must keep that index in step.
     */
    private final ArrayList<Manual> manuals;
    /**
     * Position of the selected manual in manuals; it starts at 0 and is not range-checked on
     * write, so getManualAt turns an out-of-range value, such as any value while the list is
     * empty, into an empty Maybe.
     */
    private int selectedIndex;

    public ManualStore(ManualsDatabase mDatabaseHelper, PreferencesStore preferencesManager) {
        databaseHelper = mDatabaseHelper;
        this.preferencesManager = preferencesManager;
        manuals = new ArrayList<>(mDatabaseHelper.getManualDao().queryForAll());
        // newest manuals first
        CollectionsKt.sortWith(manuals, (Comparator<Manual>) (manual, manual1) -> manual1.getDate().compareTo(manual.getDate()));
        // Restores the selection saved by onManualSelected: a linear search finds the first manual
        // with that VIN and its position becomes selectedIndex. With manuals A, B, C and B's VIN
        // saved, index reaches 1 and selectedIndex becomes 1; a VIN not in the list ends the loop
        // with -1, which is turned into null so selectedIndex stays at 0.
        String lastViewedVin = preferencesManager.getLastViewedManual();
        if (lastViewedVin != null) {
            Iterator<Manual> iterator = manuals.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (Intrinsics.areEqual(iterator.next().getVin(), lastViewedVin)) {
                    break;
                }
                index++;
            }
            Number number = index;
            if (number.intValue() < 0) {
                number = null;
            }
            if (number != null) {
                selectedIndex = number.intValue();
            }
        }
    }

    /**
     * Returns the manual's animations, or an empty list when the manual or its list is null, so
     * the streams built on it emit nothing instead of failing; the four helpers below apply the
     * same rule to the other child lists.
     */
    private static List animationsOf(Manual manual) {
        List list = manual != null ? manual.getAnimations() : null;
        return list != null ? list : CollectionsKt.emptyList();
    }

    private static List pictureSearchEntriesOf(Manual manual) {
        List list = manual != null ? manual.getPictureSearchEntries() : null;
        return list != null ? list : CollectionsKt.emptyList();
    }

    private static List manualEntriesOf(Manual manual) {
        List list = manual != null ? manual.getManualEntries() : null;
        return list != null ? list : CollectionsKt.emptyList();
    }

    private static List manualLinksOf(Manual manual) {
        List list = manual != null ? manual.getManualLinks() : null;
        return list != null ? list : CollectionsKt.emptyList();
    }

    private static List indexEntriesOf(Manual manual) {
        List list = manual != null ? manual.getIndexEntries() : null;
        return list != null ? list : CollectionsKt.emptyList();
    }

    /**
     * Case-sensitive substring test on the target, and a null target never counts. Any target
     * containing start_gfxindex also contains gfxindex, so isGraphicIndex accepts everything this
     * accepts and more.
     */
    private static boolean isStartGraphicIndex(PictureSearchEntry pictureSearchEntry) {
        String target = pictureSearchEntry.getTarget();
        return target != null ? StringsKt.contains(target, "start_gfxindex", false) : false;
    }

    private static boolean isGraphicIndex(PictureSearchEntry pictureSearchEntry) {
        String target = pictureSearchEntry.getTarget();
        return target != null ? StringsKt.contains(target, "gfxindex", false) : false;
    }

    /**
     * Error mapper for hasStartingPictureSearchEntry: a NoSuchElementException, which
     * Maybe.toSingle signals when no entry was found, becomes false, and any other error is
     * rethrown through Exceptions.propagate so the Single still fails.
     */
    private static Boolean falseIfNoEntry(Throwable e) {
        if (!(e instanceof NoSuchElementException)) {
            throw Exceptions.propagate(e == null ? new Throwable("hasStartingPictureSearchEntry(): throwable is null") : e);
        }
        return Boolean.FALSE;
    }

    // orders index entries alphabetically by title
    private static int compareIndexEntries(IndexEntry first, IndexEntry second) {
        String firstTitle = first.getTitle();
        String secondTitle = second.getTitle();
        // Null titles sort as empty strings, so untitled entries come first, and case is ignored,
        // so "brakes" sorts before "Lights".
        return StringsKt.compareTo(firstTitle != null ? firstTitle : "", secondTitle != null ? secondTitle : "", true);
    }

    /**
     * Case-insensitive substring match of the query in the title, lowercasing both with the
     * default locale; an animation without a title never matches, and an empty query matches every
     * titled one.
     */
    private static boolean titleContains(String query, Animation animation) {
        String title = animation.getTitle();
        if (title != null) {
            String titleLower = title.toLowerCase(Locale.getDefault());
            String queryLower = query.toLowerCase(Locale.getDefault());
            return StringsKt.contains(titleLower, queryLower, false);
        }
        return false;
    }

    /**
     * Same rule as titleContains applied to the keywords string, so a query can match an animation
     * whose title lacks it.
     */
    private static boolean keywordsContain(String query, Animation animation) {
        String keywords = animation.getKeywords();
        if (keywords != null) {
            String keywordsLower = keywords.toLowerCase(Locale.getDefault());
            String queryLower = query.toLowerCase(Locale.getDefault());
            return StringsKt.contains(keywordsLower, queryLower, false);
        }
        return false;
    }

    /**
     * Lowercases term, title and description, treating null fields as empty strings, and reports a
     * match if the whole-word pattern built in searchIndexEntriesByWord is found in any of them.
     */
    private static boolean matchesWord(Pattern pattern, IndexEntry indexEntry) {
        String term = indexEntry.getTerm();
        String termLower = term != null ? term.toLowerCase(Locale.getDefault()) : "";
        String title = indexEntry.getTitle();
        String titleLower = title != null ? title.toLowerCase(Locale.getDefault()) : "";
        String description = indexEntry.getDescription();
        String descriptionLower = description != null ? description.toLowerCase(Locale.getDefault()) : "";
        return pattern.matcher(termLower).find() || pattern.matcher(titleLower).find()
                || pattern.matcher(descriptionLower).find();
    }

    /**
     * Matches when term, title or description equals the whole query, ignoring case; null fields
     * stay null and so never equal it.
     */
    private static boolean matchesExactly(String query, IndexEntry indexEntry) {
        String term = indexEntry.getTerm();
        String termLower = term != null ? term.toLowerCase(Locale.getDefault()) : null;
        String title = indexEntry.getTitle();
        String titleLower = title != null ? title.toLowerCase(Locale.getDefault()) : null;
        String description = indexEntry.getDescription();
        String descriptionLower = description != null ? description.toLowerCase(Locale.getDefault()) : null;
        return StringsKt.equals(termLower, query, true) || StringsKt.equals(titleLower, query, true) || StringsKt.equals(descriptionLower, query, true);
    }

    // true if any single word of a field equals the query
    private static boolean matchesToken(String query, IndexEntry indexEntry) {
        String term = indexEntry.getTerm();
        String termLower = term != null ? term.toLowerCase(Locale.getDefault()) : "";
        String title = indexEntry.getTitle();
        String titleLower = title != null ? title.toLowerCase(Locale.getDefault()) : "";
        String description = indexEntry.getDescription();
        String descriptionLower = description != null ? description.toLowerCase(Locale.getDefault()) : "";
        // Splitting with WORD_PATTERN means "Oil pressure, warning" yields oil, pressure and
        // warning, so the query "pressure" matches but "pressure warning" never can, since no
        // token contains a separator.
        String[] termTokens = WORD_PATTERN.split(termLower);
        String[] titleTokens = WORD_PATTERN.split(titleLower);
        String[] descriptionTokens = WORD_PATTERN.split(descriptionLower);
        for (String token : termTokens) {
            if (StringsKt.equals(token, query, true)) {
                return true;
            }
        }
        for (String token : titleTokens) {
            if (StringsKt.equals(token, query, true)) {
                return true;
            }
        }
        for (String token : descriptionTokens) {
            if (StringsKt.equals(token, query, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loosest match: true if any non-empty query word occurs as a substring of any lowercased
     * field. Empty words come from a leading separator in the query and are skipped because an
     * empty string is contained in every field.
     */
    private static boolean containsAnyQueryWord(String[] queryWords, IndexEntry indexEntry) {
        String term = indexEntry.getTerm();
        String termLower = term != null ? term.toLowerCase(Locale.getDefault()) : "";
        String title = indexEntry.getTitle();
        String titleLower = title != null ? title.toLowerCase(Locale.getDefault()) : "";
        String description = indexEntry.getDescription();
        String descriptionLower = description != null ? description.toLowerCase(Locale.getDefault()) : "";
        for (String word : queryWords) {
            if (word != null && !word.isEmpty() && (StringsKt.contains(termLower, word, false) || StringsKt.contains(titleLower, word, false)
                    || StringsKt.contains(descriptionLower, word, false))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries without a target count as owner's manual content; otherwise the target must contain
     * the type's identifier as a case-sensitive substring.
     */
    private static boolean matchesContentsType(ContentsItemType type, ManualEntry manualEntry) {
        String target = manualEntry.getTarget();
        if (target == null) {
            return type == ContentsItemType.OWNERS_MANUAL;
        }
        return StringsKt.contains(target, type.getIdentifier(), false);
    }

    /**
     * Orders links by the contents type derived from each link, using ContentsItemComparator; a
     * link whose type can't be derived compares as equal to every other link.
     */
    private static int compareLinks(ManualLink manualLink1, ManualLink manualLink2) {
        ContentsItemType.Companion companion = ContentsItemType.Companion;
        ContentsItemType firstType = companion.fromLink(manualLink1);
        ContentsItemType secondType = companion.fromLink(manualLink2);
        return firstType != null && secondType != null ? new ContentsItemComparator().compare(firstType, secondType) : 0;
    }

    /**
     * Bounds-checked read of the list, so a stale selectedIndex yields an empty Maybe rather than
     * an exception.
     */
    private final Maybe getManualAt(int index) {
        Maybe manual;
        if (index >= 0 && index < manuals.size()) {
            manual = Maybe.just(manuals.get(index));
        } else {
            manual = Maybe.empty();
        }
        return manual;
    }

    // first picture search entry pointing to the graphic index
    private final Maybe getStartPictureSearchEntry() {
        // Serves as the fallback for the primary, secondary, tertiary and starting view lookups;
        // it is empty when there is no selected manual or no entry whose target contains gfxindex.
        return getCurrentManual()
                .map(manual -> manual != null ? ((Manual) manual).getPictureSearchEntries() : null)
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> isGraphicIndex((PictureSearchEntry) entry))
                .firstElement();
    }

    /**
     * Emits every animation of the selected manual whose title contains the query; with
     * searchAnimationsByKeywords it forms the two passes that searchAnimations concatenates.
     */
    private final Observable searchAnimationsByTitle(String query) {
        return getCurrentManual()
                .map(manual -> animationsOf((Manual) manual))
                .toObservable()
                .flatMap(animations -> Observable.fromIterable((List) animations))
                .filter(animation -> titleContains(query, (Animation) animation));
    }

    private final Observable searchAnimationsByKeywords(String query) {
        return getCurrentManual()
                .map(manual -> animationsOf((Manual) manual))
                .toObservable()
                .flatMap(animations -> Observable.fromIterable((List) animations))
                .filter(animation -> keywordsContain(query, (Animation) animation));
    }

    /**
     * Quotes the lowercased query and wraps it in word boundaries, so "oil" matches "engine oil
     * level" but not "boiler"; quoting keeps characters such as a dot or plus in the query literal
     * instead of acting as regex syntax.
     */
    private final Observable searchIndexEntriesByWord(String query) {
        Locale locale = Locale.getDefault();
        String queryLower = query.toLowerCase(locale);
        Pattern pattern = Pattern.compile("\\b" + Pattern.quote(queryLower) + "\\b");
        return getIndexEntries()
                .toObservable()
                .flatMap(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> matchesWord(pattern, (IndexEntry) entry));
    }

    /**
     * Strictest of the four index passes, and the first one searchIndexEntries runs.
     */
    private final Observable searchIndexEntriesExact(String query) {
        return getIndexEntries()
                .toObservable()
                .flatMap(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> matchesExactly(query, (IndexEntry) entry));
    }

    /**
     * Third pass: entries where a single word of some field equals the query.
     */
    private final Observable searchIndexEntriesByToken(String query) {
        return getIndexEntries()
                .toObservable()
                .flatMap(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> matchesToken(query, (IndexEntry) entry));
    }

    /**
     * Fourth and widest pass: the query is lowercased and split with WORD_PATTERN, and an entry
     * passes if any of those words appears anywhere in its fields, so "rear wiper" also finds an
     * entry that mentions only rear.
     */
    private final Observable searchIndexEntriesByQueryWords(String query) {
        Locale locale = Locale.getDefault();
        String queryLower = query.toLowerCase(locale);
        String[] queryWords = WORD_PATTERN.split(queryLower);
        return getIndexEntries()
                .toObservable()
                .flatMap(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> containsAnyQueryWord(queryWords, (IndexEntry) entry));
    }

    /**
     * Writes one level of entries in a single DAO call, then recurses into each entry's children,
     * so a tree is stored parent level before child level; deleteManualEntries walks the tree the
     * same way.
     */
    private final void createManualEntries(Collection collection) {
        databaseHelper.getManualEntryDao().create(collection);
        for (ManualEntry entry : (Collection<ManualEntry>) collection) {
            createManualEntries(entry.getChildren());
        }
    }

    private final void deleteManualEntries(Collection collection) {
        databaseHelper.getManualEntryDao().delete(collection);
        for (ManualEntry entry : (Collection<ManualEntry>) collection) {
            deleteManualEntries(entry.getChildren());
        }
    }

    /**
     * Persists a new manual: the manual row is created first, then each child collection, the
     * entry tree, the picture search entries and, entry by entry, their hotspots. The closing
     * refresh of the manual runs only after every child has been written.
     */
    private final void createManual(Manual manual) {
        databaseHelper.getManualDao().create(manual);
        databaseHelper.getAnimationDao().create(manual.getAnimations());
        databaseHelper.getBookmarkDao().create(manual.getBookmarks());
        databaseHelper.getIndexEntryDao().create(manual.getIndexEntries());
        databaseHelper.getManualLinkDao().create(manual.getManualLinks());
        databaseHelper.getSectionDao().create(manual.getSections());
        databaseHelper.getPdfMetadataDao().create(manual.getPdfManuals());
        createManualEntries(manual.getManualEntries());
        databaseHelper.getPictureSearchEntryDao().create(manual.getPictureSearchEntries());
        for (PictureSearchEntry entry : (List<PictureSearchEntry>) manual.getPictureSearchEntries()) {
            databaseHelper.getPictureSearchHotspotDao().create(entry.getHotspots());
        }
        databaseHelper.getManualDao().refresh(manual);
    }

    /**
     * Removes the manual row and each child set it currently holds, walking the same collections
     * as createManual; there is no refresh, since the row is gone.
     */
    private final void deleteManualFromDatabase(Manual manual) {
        databaseHelper.getManualDao().delete(manual);
        databaseHelper.getAnimationDao().delete(manual.getAnimations());
        databaseHelper.getBookmarkDao().delete(manual.getBookmarks());
        databaseHelper.getIndexEntryDao().delete(manual.getIndexEntries());
        databaseHelper.getManualLinkDao().delete(manual.getManualLinks());
        databaseHelper.getSectionDao().delete(manual.getSections());
        databaseHelper.getPdfMetadataDao().delete(manual.getPdfManuals());
        deleteManualEntries(manual.getManualEntries());
        databaseHelper.getPictureSearchEntryDao().delete(manual.getPictureSearchEntries());
        for (PictureSearchEntry entry : (List<PictureSearchEntry>) manual.getPictureSearchEntries()) {
            databaseHelper.getPictureSearchHotspotDao().delete(entry.getHotspots());
        }
    }

    /**
     * Rewrites a manual in place: the row is updated from updatedManual, every child set of
     * oldManual is deleted, and the children of updatedManual are created, with refresh last. When
     * both arguments are the same instance, the same child objects are deleted and then created
     * again.
     */
    private final void updateManualInDatabase(Manual oldManual, Manual updatedManual) {
        databaseHelper.getManualDao().update(updatedManual);
        databaseHelper.getAnimationDao().delete(oldManual.getAnimations());
        databaseHelper.getBookmarkDao().delete(oldManual.getBookmarks());
        databaseHelper.getIndexEntryDao().delete(oldManual.getIndexEntries());
        databaseHelper.getManualLinkDao().delete(oldManual.getManualLinks());
        databaseHelper.getSectionDao().delete(oldManual.getSections());
        deleteManualEntries(oldManual.getManualEntries());
        databaseHelper.getPictureSearchEntryDao().delete(oldManual.getPictureSearchEntries());
        for (PictureSearchEntry entry : (List<PictureSearchEntry>) oldManual.getPictureSearchEntries()) {
            databaseHelper.getPictureSearchHotspotDao().delete(entry.getHotspots());
        }
        databaseHelper.getAnimationDao().create(updatedManual.getAnimations());
        databaseHelper.getBookmarkDao().create(updatedManual.getBookmarks());
        databaseHelper.getIndexEntryDao().create(updatedManual.getIndexEntries());
        databaseHelper.getManualLinkDao().create(updatedManual.getManualLinks());
        databaseHelper.getSectionDao().create(updatedManual.getSections());
        createManualEntries(updatedManual.getManualEntries());
        databaseHelper.getPictureSearchEntryDao().create(updatedManual.getPictureSearchEntries());
        for (PictureSearchEntry entry : (List<PictureSearchEntry>) updatedManual.getPictureSearchEntries()) {
            databaseHelper.getPictureSearchHotspotDao().create(entry.getHotspots());
        }
        // A rebuilt manual brings its own PDF manuals. Rewriting the rows of the same manual would
        // give them new ids behind PdfMetadataRepository's cache, so they are kept then.
        if (oldManual != updatedManual) {
            databaseHelper.getPdfMetadataDao().delete(oldManual.getPdfManuals());
            databaseHelper.getPdfMetadataDao().create(updatedManual.getPdfManuals());
        }
        databaseHelper.getManualDao().refresh(updatedManual);
    }

    /**
     * Updates the database first, then puts updatedManual into the old manual's slot, so list
     * order and selectedIndex keep pointing at the same position.
     */
    private final void replaceManual(Manual oldManual, Manual updatedManual) {
        updateManualInDatabase(oldManual, updatedManual);
        int indexOf = manuals.indexOf(oldManual);
        manuals.set(indexOf, updatedManual);
    }

    /**
     * Removes the manual's directory in the older storage location: its contents are deleted
     * recursively, then the directory itself.
     */
    private final void deleteLegacyManualFiles(Context context, Manual manual) {
        ManualFiles files = ManualFiles.INSTANCE;
        File file = files.getLegacyManualDirectory(manual.getVin(), context);
        files.deleteRecursively(file);
        file.delete();
    }

    /**
     * Same removal for the manual's current directory, resolved from its VIN.
     */
    private final void deleteManualFiles(Context context, Manual manual) {
        File file = ManualFiles.getManualDirectory(context, manual.getVin());
        ManualFiles.INSTANCE.deleteRecursively(file);
        file.delete();
    }

    /**
     * Wraps each animation in a search result so search can combine them with index results in one
     * list of SearchResult.
     */
    private final List toAnimationResults(List animations) {
        List results = new ArrayList<>();
        for (Animation animation : (List<Animation>) animations) {
            results.add(new AnimationSearchResult(animation));
        }
        return results;
    }

    private final List toIndexEntryResults(List entries) {
        List results = new ArrayList<>();
        for (IndexEntry entry : (List<IndexEntry>) entries) {
            results.add(new IndexEntrySearchResult(entry));
        }
        return results;
    }

    /**
     * Checks that mergeResults got the index results first and the animation results second, both
     * non-empty; any other arrival order or an empty side makes mergeResults simply append.
     */
    private final boolean isIndexBeforeAnimations(List list1, List list2) {
        if (!list1.isEmpty() && !list2.isEmpty()) {
            if (!(list1.get(0) instanceof IndexEntrySearchResult)) {
                return false;
            }
            return list2.get(0) instanceof AnimationSearchResult;
        }
        return false;
    }

    // inserts the animation results among the index results in title order
    private final List mergeResults(List list1, List list2) {
        if (isIndexBeforeAnimations(list1, list2)) {
            for (SearchResult result : (List<SearchResult>) list2) {
                // For each animation result, finds the first index result whose sort key is
                // greater than the animation title, ignoring case and treating nulls as empty
                // strings, and inserts before it; -1 means none was greater, so the result goes at
                // the end. With sort keys brakes and wipers and the title Lights, brakes is
                // smaller and wipers is greater, so Lights lands at position 1.
                int size = list1.size();
                int i = 0;
                while (true) {
                    if (i >= size) {
                        i = -1;
                        break;
                    }
                    String sortKey = ((SearchResult) list1.get(i)).getSortKey();
                    String title = "";
                    if (sortKey == null) {
                        sortKey = "";
                    }
                    String resultTitle = result.getTitle();
                    if (resultTitle != null) {
                        title = resultTitle;
                    }
                    if (StringsKt.compareTo(sortKey, title, true) > 0) {
                        break;
                    }
                    i++;
                }
                if (i == -1) {
                    list1.add(result);
                } else {
                    list1.add(i, result);
                }
            }
        } else {
            list1.addAll(list2);
        }
        // list1 is changed in place and returned, so the reduce in search keeps adding into the
        // index result list.
        return list1;
    }

    /**
     * Sets selectedIndex before launching so that getCurrentManual already yields the chosen
     * manual, then stores the VIN so the constructor restores this selection next time.
     */
    private void onManualSelected(Context context, String vin, int index) {
        selectedIndex = index;
        ManualLauncher.launch(context, (Manual) getCurrentManual().blockingGet(), null);
        preferencesManager.setLastViewedManual(vin);
    }

    /**
     * Keeps the store's order and returns only manuals whose VIN is in vins; VINs with no stored
     * manual are ignored.
     */
    public final Single getManualsForVins(List vins) {
        return Observable.fromIterable(manuals)
                .filter(manual -> vins.contains(((Manual) manual).getVin()))
                .toList();
    }

    /**
     * The count is read when getManualCount is called, so this reports whether the list was
     * non-empty at that moment, not at subscription.
     */
    public final Single hasManualsAsync() {
        return getManualCount().map(count -> ((Integer) count) > 0);
    }

    /**
     * Succeeds with true when getStartingPictureSearchEntry finds an entry and with false when it
     * finds none; other errors still fail the Single.
     */
    public final Single<Boolean> hasStartingPictureSearchEntry() {
        return getStartingPictureSearchEntry()
                .map(entry -> Boolean.TRUE)
                .onErrorReturn(e -> falseIfNoEntry((Throwable) e));
    }

    /**
     * Sorts the index entries by title in place before they are written, so they are stored in
     * that order, then persists the manual, puts it at the front of the list and selects it, which
     * also launches it through onManualSelected.
     */
    public final void addManual(Manual manual, Context context) {
        List indexEntries = manual.getIndexEntries();
        Collections.sort(indexEntries, (Comparator<IndexEntry>) (first, second) -> compareIndexEntries(first, second));
        createManual(manual);
        manuals.add(0, manual);
        selectManual(context, manual.getVin());
    }

    /**
     * Case-sensitive VIN comparison over every stored manual; a null VIN compares as an empty
     * string.
     */
    public final Single containsManual(String vin) {
        return getManuals()
                .toObservable()
                .flatMap(list -> Observable.fromIterable((List) list))
                .map(manual -> ((Manual) manual).getVin())
                .any(manualVin -> StringsKt.equals(vin, manualVin == null ? "" : (String) manualVin, false));
    }

    /**
     * The name most callers use for containsManual.
     */
    public final Single manualExistsForVin(String vin) {
        return containsManual(vin);
    }

    /**
     * Single.just captures the size at call time, not when a subscriber arrives.
     */
    public final Single<Integer> getManualCount() {
        return Single.just(manuals.size());
    }

    /**
     * Deletes the manual's downloaded animation files, clears each local path so
     * areAllAnimationsDownloaded no longer counts them as downloaded, and persists the change
     * through updateManual, which rewrites the stored manual with the same VIN.
     */
    public final void deleteAnimations(Context context, Manual manual) {
        File manualDirectory = ManualFiles.getManualDirectory(context, manual.getVin());
        ManualFiles files = ManualFiles.INSTANCE;
        File animationsDirectory = files.getAnimationsDirectory(manualDirectory);
        files.deleteRecursively(animationsDirectory);
        animationsDirectory.delete();
        for (Animation animation : (List<Animation>) manual.getAnimations()) {
            animation.setLocalPath(null);
        }
        updateManual(manual);
    }

    /**
     * Uses only the part of the target before the first #, found by splitting on # and dropping
     * trailing empty parts, and returns the first entry of the selected manual whose target starts
     * with it. For "page12#spot3" the name is page12; with no match the Single fails with
     * NoSuchElementException.
     */
    public final Single getPictureSearchEntry(String target) {
        List parts = new Regex("#").split(target, 0);
        Collection trimmedParts;
        // drop trailing empty parts
        trimmed: {
            if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                        break trimmed;
                    }
                }
            }
            trimmedParts = CollectionsKt.emptyList();
        }
        String targetName = ((String[]) trimmedParts.toArray(new String[0]))[0];
        return getCurrentManual()
                .map(manual -> pictureSearchEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> {
                    String entryTarget = ((PictureSearchEntry) entry).getTarget();
                    return entryTarget != null ? StringsKt.startsWith(entryTarget, targetName, false) : false;
                })
                .firstOrError();
    }

    /**
     * Shifts selectedIndex so it keeps naming the same manual: removing one before the selection
     * moves it down by one, removing the selected one resets it to 0, and removing one after it
     * changes nothing. With manuals at 0 to 3 and 2 selected, deleting index 0 leaves
     * selectedIndex at 1. The list is updated before the database rows and files are removed.
     */
    public final void deleteManual(Context context, Manual manual) {
        int indexOf = manuals.indexOf(manual);
        int selected = selectedIndex;
        if (indexOf < selected) {
            selected--;
            selectedIndex = Math.max(selected, 0);
        } else if (indexOf == selected) {
            selectedIndex = 0;
        }
        manuals.remove(manual);
        deleteManualFromDatabase(manual);
        deleteManualFiles(context, manual);
        if (StorageConfig.INSTANCE.hasLegacyManualStorage()) {
            deleteLegacyManualFiles(context, manual);
        }
    }

    /**
     * Blocks on containsManual first, then looks the manual up by VIN and deletes it; the null
     * check guards the value from getManual, whose error handler returns null.
     */
    public final void deleteManualByVin(Context context, String vin) {
        if ((Boolean) containsManual(vin).blockingGet()) {
            Consumer onSuccess = manual -> {
                if (manual != null) {
                    deleteManual(context, (Manual) manual);
                }
            };
            Consumer onError = error -> Timber.e((Throwable) error);
            getManual(vin).subscribe(onSuccess, onError);
        }
    }

    /**
     * Returns at once after the flag in the passed preferences store is set. Otherwise each manual
     * row is rewritten through update, both migration flags are set, and ManualsUpdatedEvent is
     * dispatched only when there were manuals to migrate. It reads and writes the passed store,
     * not the field.
     */
    public final void migrateManuals(PreferencesStore preferencesManager) {
        if (preferencesManager.isManualsMigrated()) {
            return;
        }
        Iterator iterator = manuals.iterator();
        while (iterator.hasNext()) {
            Manual manual = (Manual) iterator.next();
            EntityDao manualDao = databaseHelper.getManualDao();
            manualDao.update(manual);
        }
        preferencesManager.setManualsMigrated(true);
        ManualLauncher.setManualsMigrated(true);
        if (!manuals.isEmpty()) {
            Events.ManualsUpdatedEvent event = new Events.ManualsUpdatedEvent();
            EventDispatcher.INSTANCE.dispatch(event);
        }
    }

    /**
     * Searches only the top-level entries of the selected manual, not their children, for the
     * given id; no match fails the Single with NoSuchElementException.
     */
    public final Single getManualEntry(int id) {
        return getCurrentManual()
                .map(manual -> manualEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> ((ManualEntry) entry).getId() == id)
                .firstOrError();
    }

    /**
     * Looks up the manual's position by VIN and hands it to onManualSelected; if no manual has
     * that VIN, the error is only logged and the selection stays as it was.
     */
    public final void selectManual(Context context, String manualVin) {
        Single index = Observable.fromIterable(manuals)
                .filter(manual -> Intrinsics.areEqual(((Manual) manual).getVin(), manualVin))
                .firstOrError()
                .map(manual -> manuals.indexOf(manual));
        Consumer onSuccess = found -> onManualSelected(context, manualVin, (Integer) found);
        Consumer onError = error -> Timber.e((Throwable) error, "Failed to find index for manual (%s)", manualVin);
        index.subscribe(onSuccess, onError);
    }

    /**
     * First entry flagged as primary view, else the fallback from getStartPictureSearchEntry; if
     * both are empty, toSingle fails with NoSuchElementException.
     */
    public final Single getPrimaryViewEntry() {
        return getCurrentManual()
                .map(manual -> pictureSearchEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> ((PictureSearchEntry) entry).isPrimaryView())
                .firstElement()
                .switchIfEmpty(getStartPictureSearchEntry())
                .toSingle();
    }

    /**
     * Same lookup as getPrimaryViewEntry, using the secondary-view flag.
     */
    public final Single getSecondaryViewEntry() {
        return getCurrentManual()
                .map(manual -> pictureSearchEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> ((PictureSearchEntry) entry).isSecondaryView())
                .firstElement()
                .switchIfEmpty(getStartPictureSearchEntry())
                .toSingle();
    }

    /**
     * Runs the title pass, then the keyword pass, and keeps one animation per title: an animation
     * found by both passes reduces to itself, and distinct animations that share a title collapse
     * to the last one emitted.
     */
    public final Single searchAnimations(String filterQuery) {
        return Observable.concat(searchAnimationsByTitle(filterQuery), searchAnimationsByKeywords(filterQuery))
                .groupBy(animation -> ((Animation) animation).getTitle())
                .flatMap(group -> ((GroupedObservable) group).reduce((first, second) -> Intrinsics.areEqual(first, second) ? first : second).toObservable())
                .toList();
    }

    /**
     * Exact, case-sensitive match on the link target; the first match wins and no match fails the
     * Single.
     */
    public final Single getManualLink(String target) {
        return getCurrentManual()
                .map(manual -> manualLinksOf((Manual) manual))
                .flatMapObservable(links -> Observable.fromIterable((List) links))
                .filter(link -> ((ManualLink) link).getTarget() != null && Intrinsics.areEqual(((ManualLink) link).getTarget(), target))
                .firstOrError();
    }

    /**
     * Prefers an entry whose target contains start_gfxindex and falls back to any gfxindex entry;
     * the map on the fallback only passes the entry through. No entry at all makes the Single fail
     * with NoSuchElementException, which hasStartingPictureSearchEntry turns into false.
     */
    public final Single getStartingPictureSearchEntry() {
        Maybe startEntry = getCurrentManual()
                .map(manual -> pictureSearchEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> isStartGraphicIndex((PictureSearchEntry) entry))
                .firstElement();
        return startEntry.switchIfEmpty(getStartPictureSearchEntry().map(entry -> entry)).toSingle();
    }

    /**
     * VIDEOS lists every animation of the selected manual; any other type lists the top-level
     * manual entries that matchesContentsType accepts, each wrapped with the type and the given
     * link. With no selected manual the list is empty.
     */
    public final Single<List<SubentryItem>> getContentsItems(ContentsItemType tableOfContentsItemType, ManualLink manualLink) {
        Single items;
        if (tableOfContentsItemType == ContentsItemType.VIDEOS) {
            items = getCurrentManual()
                    .map(manual -> animationsOf((Manual) manual))
                    .toObservable()
                    .flatMap(animations -> Observable.fromIterable((List) animations))
                    .map(animation -> new AnimationItem((Animation) animation))
                    .cast(SubentryItem.class)
                    .toList();
        } else {
            items = getCurrentManual()
                    .map(manual -> manualEntriesOf((Manual) manual))
                    .toObservable()
                    .flatMap(entries -> Observable.fromIterable((List) entries))
                    .filter(entry -> matchesContentsType(tableOfContentsItemType, (ManualEntry) entry))
                    .map(entry -> new ManualEntryItem(tableOfContentsItemType, (ManualEntry) entry, manualLink))
                    .cast(SubentryItem.class)
                    .toList();
        }
        return items;
    }

    /**
     * Finds the stored manual with the same VIN and swaps it for updatedManual in the database and
     * the list; with no VIN match nothing happens.
     */
    public final void updateManual(Manual updatedManual) {
        Consumer onSuccess = oldManual -> replaceManual((Manual) oldManual, updatedManual);
        Consumer onError = error -> Timber.e((Throwable) error, "Failed to update manual");
        getManuals()
                .flatMapObservable(list -> Observable.fromIterable((List) list))
                .filter(manual -> Intrinsics.areEqual(((Manual) manual).getVin(), updatedManual.getVin()))
                .subscribe(onSuccess, onError);
    }

    /**
     * Runs four passes from strictest to loosest (exact, whole word, single token, any query
     * word), keeps one entry per title with the same reduce as searchAnimations, and sorts the
     * survivors with IndexEntryComparator, so the pass order does not decide the final order.
     */
    public final Single searchIndexEntries(String filterQuery) {
        return Observable.concat(searchIndexEntriesExact(filterQuery), searchIndexEntriesByWord(filterQuery),
                        searchIndexEntriesByToken(filterQuery), searchIndexEntriesByQueryWords(filterQuery))
                .groupBy(entry -> ((IndexEntry) entry).getTitle())
                .flatMap(group -> ((GroupedObservable) group).reduce((first, second) -> Intrinsics.areEqual(first, second) ? first : second).toObservable())
                .toSortedList((first, second) -> (Integer) IndexEntryComparator.INSTANCE.invoke(first, second));
    }

    /**
     * Blocks to read the selected manual, then builds a file URL for the content file named by
     * target inside that manual's content directory and appends the anchor taken from target; with
     * no selected manual the Maybe is empty.
     */
    public final Maybe getContentUrl(Context context, String target) {
        Manual manual = (Manual) getCurrentManual().blockingGet();
        if (manual == null) {
            return Maybe.empty();
        }
        return Maybe.just(manual)
                .map(current -> ((Manual) current).getVin())
                .map(vin -> ManualFiles.getManualDirectory(context, (String) vin))
                .map(directory -> ManualFiles.getContentDirectory((File) directory))
                .map(directory -> {
                    String fileName = ManualFiles.getFileName(target);
                    return ManualFiles.INSTANCE.resolveFile((File) directory, fileName);
                })
                .map(file -> ((File) file).getAbsolutePath())
                .map(absolutePath -> ManualFiles.toFileUrl((String) absolutePath))
                .map(filePath -> (String) filePath + ManualFiles.getAnchor(target));
    }

    /**
     * Each source emits exactly one list, so the reduce always combines two lists and yields a
     * value, an empty list when nothing matched. The first list to arrive is list1, and
     * mergeResults interleaves animations by title only when that list holds index results.
     */
    public final Single search(String filterQuery) {
        Observable indexResults = searchIndexEntries(filterQuery)
                .map(entries -> toIndexEntryResults((List) entries))
                .toObservable();
        Single animationResults = searchAnimations(filterQuery);
        return Observable.merge(indexResults, animationResults.map(animations -> toAnimationResults((List) animations)).toObservable())
                .reduce((list1, list2) -> mergeResults((List) list1, (List) list2))
                .toSingle();
    }

    /**
     * Empty only when there is no selected manual; a manual without index entries yields an empty
     * list.
     */
    public final Maybe getIndexEntries() {
        return getCurrentManual().map(manual -> indexEntriesOf((Manual) manual));
    }

    /**
     * True when every animation of the selected manual has a local path; with no animations or no
     * selected manual there is nothing to check and the result is true.
     */
    public final Single<Boolean> areAllAnimationsDownloaded() {
        return getCurrentManual()
                .map(manual -> animationsOf((Manual) manual))
                .flatMapObservable(animations -> Observable.fromIterable((List) animations))
                .all(animation -> ((Animation) animation).getLocalPath() != null);
    }

    public final Single getTertiaryViewEntry() {
        return getCurrentManual()
                .map(manual -> pictureSearchEntriesOf((Manual) manual))
                .flatMapObservable(entries -> Observable.fromIterable((List) entries))
                .filter(entry -> ((PictureSearchEntry) entry).isTertiaryView())
                .firstElement()
                .switchIfEmpty(getStartPictureSearchEntry())
                .toSingle();
    }

    /**
     * Linear search for the first manual with exactly this VIN; a failed lookup is logged before
     * the error handler's null result.
     */
    public final Single getManual(String vin) {
        return Observable.fromIterable(manuals)
                .filter(manual -> Intrinsics.areEqual(((Manual) manual).getVin(), vin))
                .firstOrError()
                .onErrorReturn(error -> {
                    Timber.e((Throwable) error);
                    return null;
                });
    }

    /**
     * Entry point for every per-manual query; Maybe.just captures the manual at call time, so
     * streams built before a selection change still carry the old manual.
     */
    public final Maybe<Manual> getCurrentManual() {
        return getManualAt(selectedIndex);
    }

    /**
     * Emits the store's own list object, so changes made through it reach the store, and its
     * holders see later inserts and removals.
     */
    public final Single getManuals() {
        return Single.just(manuals);
    }

    /**
     * Returns the first animation whose video id contains videoId as a case-sensitive substring,
     * so a shorter videoId can match a longer id.
     */
    public final Single getAnimation(String videoId) {
        return getCurrentManual()
                .map(manual -> animationsOf((Manual) manual))
                .flatMapObservable(animations -> Observable.fromIterable((List) animations))
                .filter(animation -> {
                    String animationVideoId = ((Animation) animation).getVideoId();
                    return animationVideoId != null ? StringsKt.contains(animationVideoId, videoId, false) : false;
                })
                .firstOrError();
    }

    /**
     * Keeps only links that map to a contents type and sorts them by that type, so compareLinks
     * never meets its null case here.
     */
    public final Single<List<ManualLink>> getManualLinks() {
        return getCurrentManual()
                .map(manual -> manualLinksOf((Manual) manual))
                .flatMapObservable(links -> Observable.fromIterable((List) links))
                .filter(link -> ContentsItemType.Companion.fromLink((ManualLink) link) != null)
                .toSortedList((first, second) -> compareLinks((ManualLink) first, (ManualLink) second));
    }

    public final boolean hasManuals() {
        return !manuals.isEmpty();
    }

    /**
     * Holder with no state: the constructor taking DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}

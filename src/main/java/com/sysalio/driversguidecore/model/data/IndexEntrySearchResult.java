/*
 * Wraps an index entry as a search result keyed by its title; unlike IndexEntry.compareTo, the key
 * keeps case and may be null.
 */
package com.sysalio.driversguidecore.model.data;

public final class IndexEntrySearchResult extends SearchResult {
    private final IndexEntry indexEntry;

    public IndexEntrySearchResult(IndexEntry indexEntry) {
        this.indexEntry = indexEntry;
    }

    public final IndexEntry getIndexEntry() {
        return indexEntry;
    }

    @Override
    public String getTitle() {
        return indexEntry.getTitle();
    }

    @Override
    public String getSortKey() {
        return indexEntry.getTitle();
    }
}

package com.sysalio.driversguidecore.model.data;

/**
 * A hit of the text search. Results are listed in the order of their sort keys.
 */
public abstract class SearchResult {
    public abstract String getTitle();

    public abstract String getSortKey();
}

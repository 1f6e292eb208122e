package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An entry of the manual's keyword index: a term with the title and description of the article it
 * leads to (target), and the initial it is listed under.
 */
@DatabaseTable
public final class IndexEntry implements Comparable<IndexEntry> {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private Manual mManual;
    @DatabaseField
    private String mTerm;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mDescription;
    @DatabaseField
    private String mTarget;
    @DatabaseField
    private String mInitial;

    IndexEntry() {
    }

    public IndexEntry(Manual manual, String term, String title, String description, String target, String initial) {
        mManual = manual;
        mTerm = term;
        mTitle = title;
        mDescription = description;
        mTarget = target;
        mInitial = initial;
    }

    public final String getTerm() {
        return mTerm;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getDescription() {
        return mDescription;
    }

    public final String getTarget() {
        return mTarget;
    }

    /**
     * By title, ignoring case; a missing title sorts as "".
     */
    @Override
    public int compareTo(IndexEntry other) {
        String title = mTitle != null ? mTitle : "";
        String otherTitle = other.mTitle != null ? other.mTitle : "";
        return title.compareToIgnoreCase(otherTitle);
    }
}

package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bookmarked article of the manual with the given VIN: its title and link (the article's target,
 * with its anchor).
 */
@DatabaseTable
public final class Bookmark {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField
    private String mVin;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mLink;

    Bookmark() {
    }

    public Bookmark(String vin, String title, String link) {
        mVin = vin;
        mTitle = title;
        mLink = link;
    }

    public final String getVin() {
        return mVin;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getLink() {
        return mLink;
    }
}

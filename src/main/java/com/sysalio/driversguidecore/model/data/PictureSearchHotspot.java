/*
 * Stores a hotspot as an ORMLite row linked to its picture-search entry, with a title, an article
 * target and a position on the picture. Building one through the public constructor also adds it
 * to the entry's hotspot list, so entry and hotspot are linked in memory before either is saved.
 */
package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A point on a picture search picture that leads to an article (target).
 */
@DatabaseTable
public final class PictureSearchHotspot {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private PictureSearchEntry mEntry;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mTarget;
    @DatabaseField
    private float mX;
    @DatabaseField
    private float mY;

    /**
     * For ORMLite when reading rows; unlike the public constructor it adds nothing to an entry.
     */
    PictureSearchHotspot() {
    }

    /**
     * Added to the entry's hotspots.
     */
    public PictureSearchHotspot(PictureSearchEntry entry, String title, String target, float x, float y) {
        mEntry = entry;
        mTitle = title;
        mTarget = target;
        mX = x;
        mY = y;
        // entry must not be null: the fields are already set when this call would throw
        // NullPointerException.
        entry.getHotspots().add(this);
    }

    public final int getId() {
        return mId;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getTarget() {
        return mTarget;
    }

    public final float getX() {
        return mX;
    }

    public final float getY() {
        return mY;
    }
}

/*
 * Stores one picture-search picture as an ORMLite row owned by a manual, with its illustration,
 * size and view code, and loads its hotspots eagerly as a foreign collection.
 * PictureSearchHotspot's constructor adds each new hotspot through getHotspots, so the list
 * returned here is the one shared by callers and hotspots. The view code is one of the VIEW_
 * constants, which the is...View methods test.
 */
package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A picture of the search by picture: the illustration file, its size and its hotspots. The target
 * names the graphic it was read from; "start_gfxindex" marks the starting picture, and the
 * primary, secondary and tertiary views are the exterior and interior views.
 */
@DatabaseTable
public final class PictureSearchEntry {
    /**
     * View codes stored in mView; an entry with VIEW_NONE, or any other code, answers false to all
     * three is...View checks.
     */
    public static final int VIEW_NONE = 0;
    public static final int VIEW_PRIMARY = 1;
    public static final int VIEW_SECONDARY = 2;
    public static final int VIEW_TERTIARY = 3;

    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private Manual mManual;
    @DatabaseField
    private String mTarget;
    @DatabaseField
    private String mIllustration;
    @DatabaseField
    private String mTitleId;
    @DatabaseField
    private int mView;
    @DatabaseField
    private float mWidth;
    @DatabaseField
    private float mHeight;
    /**
     * Starts as an empty ArrayList so hotspots can be added to an entry built in code; when
     * ORMLite reads the entry, it fills this field eagerly, with maxEagerLevel allowing nested
     * eager loads.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<PictureSearchHotspot> mHotspots = new ArrayList<>();

    /**
     * No-argument constructor for ORMLite to build objects from rows.
     */
    PictureSearchEntry() {
    }

    public PictureSearchEntry(Manual manual, String target, String illustration, String titleId, int view, float width, float height) {
        mManual = manual;
        mTarget = target;
        mIllustration = illustration;
        mTitleId = titleId;
        mView = view;
        mWidth = width;
        mHeight = height;
    }

    public final Manual getManual() {
        return mManual;
    }

    public final String getTarget() {
        return mTarget;
    }

    public final String getIllustration() {
        return mIllustration;
    }

    public final float getWidth() {
        return mWidth;
    }

    public final float getHeight() {
        return mHeight;
    }

    public final boolean isPrimaryView() {
        return mView == VIEW_PRIMARY;
    }

    public final boolean isSecondaryView() {
        return mView == VIEW_SECONDARY;
    }

    public final boolean isTertiaryView() {
        return mView == VIEW_TERTIARY;
    }

    public final List<PictureSearchHotspot> getHotspots() {
        // A loaded collection that is not a List is copied once into an ArrayList and stored back,
        // so later calls return that same list; additions after the copy go to the copy, not to
        // the collection ORMLite put here.
        if (!(mHotspots instanceof List)) {
            mHotspots = new ArrayList<>(mHotspots);
        }
        return (List<PictureSearchHotspot>) mHotspots;
    }
}

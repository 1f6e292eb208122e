package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An entry of a manual's table of contents (or of its FAQ, quick links ...). Only top-level entries
 * point at the manual; the others point at their parent entry and are read back as its children.
 * An entry with content opens as an article; its target names the content file.
 */
@DatabaseTable
public final class ManualEntry {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private Manual mManual;
    @DatabaseField(foreign = true)
    private ManualEntry mParent;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mTarget;
    @DatabaseField
    private String mContent;
    @DatabaseField
    private String mContentType;
    @ForeignCollectionField(eager = true, maxEagerLevel = 10)
    private Collection<ManualEntry> mChildren = new ArrayList<>();

    ManualEntry() {
    }

    /**
     * A top-level entry when parent is null, else a child added to the parent.
     */
    public ManualEntry(Manual manual, ManualEntry parent, String title, String target, String content, String contentType) {
        mManual = parent == null ? manual : null;
        mParent = parent;
        mTitle = title;
        mTarget = target;
        mContent = content;
        mContentType = contentType;
        if (parent != null) {
            parent.getChildren().add(this);
        }
    }

    public final int getId() {
        return mId;
    }

    public final ManualEntry getParent() {
        return mParent;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getTarget() {
        return mTarget;
    }

    public final String getContent() {
        return mContent;
    }

    public final String getContentType() {
        return mContentType;
    }

    public final List<ManualEntry> getChildren() {
        if (!(mChildren instanceof List)) {
            mChildren = new ArrayList<>(mChildren);
        }
        return (List<ManualEntry>) mChildren;
    }
}

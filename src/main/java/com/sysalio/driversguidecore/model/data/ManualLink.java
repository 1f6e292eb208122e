package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An item of the manual's contents list: the contents item it opens (ContentsItemType id), its
 * title and where it leads (a content target, or a URL). Screens hand links on as Serializable
 * extras, without their manual.
 */
@DatabaseTable
public final class ManualLink implements Serializable {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private transient Manual mManual;
    @DatabaseField
    private int mContentsItemId;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mTarget;
    @DatabaseField
    private String mUrl;

    public ManualLink() {
    }

    public ManualLink(int contentsItemId, Manual manual) {
        mContentsItemId = contentsItemId;
        mManual = manual;
    }

    public final Manual getManual() {
        return mManual;
    }

    public final void setManual(Manual manual) {
        mManual = manual;
    }

    public final int getContentsItemId() {
        return mContentsItemId;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final void setTitle(String title) {
        mTitle = title;
    }

    public final String getTarget() {
        return mTarget;
    }

    public final void setTarget(String target) {
        mTarget = target;
    }

    public final String getUrl() {
        return mUrl;
    }

    /**
     * The board literature number (TBID) of the link's manual; null for a link handed on without its
     * manual.
     */
    public final String getBoardNumber() {
        return mManual != null ? mManual.getTbid() : null;
    }

    public final void setUrl(String url) {
        mUrl = url;
    }
}

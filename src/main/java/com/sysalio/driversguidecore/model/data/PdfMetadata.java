/*
 * Stores one PDF manual of a manual as an ORMLite row: it is built from a title and download URL,
 * linked to its manual through the foreign field, and given a local file path once downloaded. The
 * manual link is transient, so a serialized copy carries only id, title, URL and path, and
 * setManual is package-private, so only this package attaches the owner.
 */
package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A PDF manual that comes with a manual: its title, where to download it and, once downloaded,
 * the local file.
 */
@DatabaseTable
public final class PdfMetadata implements Serializable {
    /**
     * Assigned by the database on insert; until then getId returns 0.
     */
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private transient Manual mManual;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mDownloadUrl;
    @DatabaseField
    private String mFilePath;

    /**
     * No-argument constructor for ORMLite to build objects from rows.
     */
    PdfMetadata() {
    }

    public PdfMetadata(String title, String downloadUrl) {
        mTitle = title;
        mDownloadUrl = downloadUrl;
    }

    public final int getId() {
        return mId;
    }

    public final Manual getManual() {
        return mManual;
    }

    final void setManual(Manual manual) {
        mManual = manual;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getDownloadUrl() {
        return mDownloadUrl;
    }

    public final String getFilePath() {
        return mFilePath;
    }

    public final void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}

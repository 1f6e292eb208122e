package com.sysalio.driversguidecore.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video of a manual. The local path is set once the file has been downloaded (relative to the
 * manual's directory) and cleared when the downloads are deleted; until then the video plays from
 * its URL.
 */
@DatabaseTable
public final class Animation {
    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField(foreign = true)
    private Manual mManual;
    @DatabaseField
    private String mName;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mKeywords;
    @DatabaseField
    private String mUrl;
    @DatabaseField
    private String mVideoId;
    @DatabaseField
    private String mLocalPath;

    public Animation() {
    }

    public final Manual getManual() {
        return mManual;
    }

    public final void setManual(Manual manual) {
        mManual = manual;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(String name) {
        mName = name;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final void setTitle(String title) {
        mTitle = title;
    }

    public final String getKeywords() {
        return mKeywords;
    }

    public final void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final void setUrl(String url) {
        mUrl = url;
    }

    public final String getVideoId() {
        return mVideoId;
    }

    public final void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public final String getLocalPath() {
        return mLocalPath;
    }

    /**
     * AnimationRepository's name for the local path: the downloaded file, relative to the manual's
     * directory; null while the video is not downloaded.
     */
    public final String getFileName() {
        return mLocalPath;
    }

    public final void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}

package com.sysalio.driversguidecore.model.data;

/**
 * One file to download for an animation: its URL and the name the file gets in the manual's
 * animation folder.
 */
public final class AnimationEntry {
    private final Animation animation;
    private String fileName;

    public AnimationEntry(Animation animation) {
        this.animation = animation;
    }

    public final Animation getAnimation() {
        return animation;
    }

    public final String getUrl() {
        return animation.getUrl();
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

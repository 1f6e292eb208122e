/*
 * Wraps a video as a subentry whose title is the video's title and which reports that it shows
 * loading.
 */
package com.sysalio.driversguidecore.model.data;

/**
 * A video listed under the videos contents item.
 */
public final class AnimationItem extends SubentryItem {
    private final Animation animation;

    public AnimationItem(Animation animation) {
        this.animation = animation;
    }

    public final Animation getAnimation() {
        return animation;
    }

    @Override
    public String getTitle() {
        return animation.getTitle();
    }

    @Override
    public boolean showsLoading() {
        return true;
    }
}

/*
 * Wraps a video as a search result; both its title and its sort key are the video's title.
 */
package com.sysalio.driversguidecore.model.data;

public final class AnimationSearchResult extends SearchResult {
    private final Animation animation;

    public AnimationSearchResult(Animation animation) {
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
    public String getSortKey() {
        return animation.getTitle();
    }
}

package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguidecore.model.data.PictureSearchHotspot;

/**
 * What a hotspot's target opens. A target's second path segment names its type: "x/illustration/y"
 * is another picture of the search by picture; any other target is an article page.
 */
public enum HotspotTargetType {
    ARTICLE("article"),
    ILLUSTRATION("illustration");

    public static final Companion Companion = new Companion();

    private final String value;

    HotspotTargetType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /** The screen for the hotspot's target; null when the hotspot has no target. */
    public final Intent createIntent(Context context, PictureSearchHotspot hotspot) {
        String target = hotspot.getTarget();
        if (target == null || target.isEmpty()) {
            return null;
        }
        if (this == ILLUSTRATION) {
            return PictureSearchActivity.createIntent(context, target, target, hotspot.getTitle());
        }
        return ArticleViewerActivity.factory.createIntent(context,
                context.getString(R.string.title_activity_browse), hotspot.getTitle(), target,
                hotspot.getTitle(), false, true);
    }

    public static final class Companion {
        private Companion() {
        }

        public final HotspotTargetType fromHotspot(PictureSearchHotspot hotspot) {
            String target = hotspot.getTarget();
            String[] segments = target != null ? target.split("/", -1) : new String[0];
            return segments.length > 1 && segments[1].equals(ILLUSTRATION.value) ? ILLUSTRATION : ARTICLE;
        }
    }
}

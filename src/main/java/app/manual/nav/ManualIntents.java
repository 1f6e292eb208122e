/*
 * Turns a table-of-contents subentry into the Intent for the next screen (article viewer,
 * subentries list or video player) and wraps it in a Single. Manual entries resolve at once,
 * through createArticleIntent or the subentries screen, with entryPath supplying the breadcrumb
 * title. Animation entries first load their file through AnimationRepository and map the resulting
 * path with createVideoIntent. Callers must handle a null return in place of a Single when no
 * screen applies.
 */
package app.manual.nav;

import android.content.Context;
import android.content.Intent;

import app.brand.AnimationRepository;

import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.toc.rentanix.RentaNixSubentriesActivity;
import com.sysalio.driversguidecore.model.data.AnimationItem;
import com.sysalio.driversguidecore.model.data.ManualEntry;
import com.sysalio.driversguidecore.model.data.ManualLink;
import com.sysalio.driversguidecore.model.data.ManualEntryItem;
import com.sysalio.driversguidecore.model.data.SubentryItem;
import com.sysalio.driversguidecore.ui.ContentsItemType;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

/*
 * Builders for the various screens that can be opened as a result of navigating within the owner manual.
 */
public abstract class ManualIntents {

    /*
     * Build an intent for the provided [subentry].
     *
     * Manual subentries open an article or, for owners manual entries with several subentries, the
     * subentries screen. Animation subentries open the video player once the animation is loaded.
     * Returns null when no screen can be opened.
     */
    public static final Single createSubentryIntent(Context context, SubentryItem subentry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(subentry, "subentry");
        if (subentry instanceof ManualEntryItem) {
            ManualEntryItem manualSubentry = (ManualEntryItem) subentry;
            Intent intent = null;
            // Owners-manual entries pick one of three screens, checked in order. A single child
            // opens directly. An entry missing content or content type opens as an article headed
            // by its parent. Any other entry opens the subentries list.
            if (manualSubentry.getType() == ContentsItemType.OWNERS_MANUAL) {
                // With exactly one child the list is skipped and that child is opened, while the
                // breadcrumb is still built from the parent entry itself.
                boolean singleEntry = manualSubentry.getEntry().getChildren().size() == 1;
                boolean incomplete = manualSubentry.getEntry().getContent() == null || manualSubentry.getEntry().getContentType() == null;

                if (singleEntry) {
                    intent = createArticleIntent(context, manualSubentry.getEntry().getChildren().get(0), false, manualSubentry.getLink(), entryPath(manualSubentry.getEntry()));
                } else if (incomplete) {
                    intent = createArticleIntent(context, manualSubentry.getEntry(), true, manualSubentry.getLink(), entryPath(manualSubentry.getEntry()));
                } else {
                    intent = RentaNixSubentriesActivity.Companion.createIntent(context, manualSubentry.getLink(), manualSubentry.getEntry(), manualSubentry.getType().getTitle());
                }
            } else if (manualSubentry.getEntry().getChildren().size() <= 1) {
                intent = createArticleIntent(context, manualSubentry.getEntry(), false, manualSubentry.getLink(), entryPath(manualSubentry.getEntry()));
            }
            // Manual cases complete synchronously through Single.just, since no loading is needed.
            return intent != null ? Single.just(intent) : null;
        }
        if (subentry instanceof AnimationItem) {
            Single<String> animationSingle = AnimationRepository.instance.loadAnimationSingle(context, ((AnimationItem) subentry).getAnimation());
            // The animation is loaded on the io scheduler and the intent is delivered on the main
            // thread. A loading failure reaches the subscriber as an error, not as null.
            return animationSingle.map(path -> createVideoIntent(context, path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    private static final Intent createArticleIntent(Context context, ManualEntry manualEntry, boolean includeSubentry,
                                                    ManualLink manualLink, String title) {
        ManualEntry parent = manualEntry.getParent();
        // The parent's title is the content path only when includeSubentry is set and a parent
        // exists. Example: includeSubentry true on a root entry still falls back to the link's
        // title.
        String contentPath = parent != null && includeSubentry ? parent.getTitle() : manualLink.getTitle();

        return ArticleViewerActivity.factory.createIntent(context, contentPath, manualEntry.getTitle(),
                manualEntry.getTarget(), title, false, true);
    }

    private static final Intent createVideoIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // The path travels as a string extra under the literal key "Video Path", and any reader of
        // the intent must use that same key.
        intent.putExtra("Video Path", videoPath);
        return intent;
    }

    /*
     * Build the path of titles from the root entry down to this entry (e.g. "A > B > C").
     * A missing root title shows as "?", other missing titles as empty text.
     */
    public static final String entryPath(ManualEntry manualEntry) {
        Intrinsics.checkNotNullParameter(manualEntry, "<this>");
        // Recurses up the parent chain, so the recursion depth equals the nesting depth. Example:
        // root "A", child "B" and a grandchild with a null title give "A > B > ".
        ManualEntry parent = manualEntry.getParent();
        if (parent != null) {
            String parentPath = entryPath(parent);
            String title = manualEntry.getTitle();
            StringBuilder sb = new StringBuilder();
            sb.append(parentPath);
            sb.append(" > ");
            sb.append(title == null ? "" : title);
            return sb.toString();
        }
        String title = manualEntry.getTitle();
        return title == null ? "?" : title;
    }
}

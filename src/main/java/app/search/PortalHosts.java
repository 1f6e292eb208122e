/*
 * Holds one search hit for a row. setItem swaps the hit and calls notifyChange so the title and
 * icon bindings are read again. The title is rebuilt on each read from the query the shared
 * subject holds at that moment. A click depends on the hit's type: an index entry opens the
 * article viewer at once, while an animation first loads its video on an I/O thread and then
 * starts the player on the main thread.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import app.brand.AnimationRepository;

import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguidecore.model.data.AnimationSearchResult;
import com.sysalio.driversguidecore.model.data.IndexEntry;
import com.sysalio.driversguidecore.model.data.IndexEntrySearchResult;
import com.sysalio.driversguidecore.model.data.SearchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Locale;

import timber.log.Timber;

/**
 * The model of one row of the text search: the hit's title with the query in bold, a video icon for
 * videos, and a click that opens the hit's article or plays its video.
 */
public final class PortalHosts extends BaseObservable {
    private final Context context;
    private final BehaviorSubject searchQuerySubject;
    private SearchResult item;

    public PortalHosts(Context context, BehaviorSubject searchQuerySubject) {
        this.context = context;
        this.searchQuerySubject = searchQuerySubject;
    }

    public void setItem(SearchResult item) {
        this.item = item;
        notifyChange();
    }

    @Bindable
    public CharSequence getTitle() {
        String title = item != null ? item.getTitle() : null;
        if (title == null) {
            return "";
        }
        SpannableString text = new SpannableString(title);
        Object value = searchQuerySubject.getValue();
        // An empty subject gives an empty query, which turns highlighting off; trimming means "
        // press " still matches "press".
        String query = value != null ? ((String) value).trim().toLowerCase(Locale.getDefault()) : "";
        String lower = title.toLowerCase(Locale.getDefault());
        // Match offsets come from the lower-cased copy but are applied to the original title, so
        // highlighting runs only when lower-casing kept the length. For "Tyre pressure" and
        // "press", the span covers 5 to 10.
        if (query.length() > 0 && lower.length() == title.length()) {
            // Each search resumes after the previous match, so matches never overlap: "aa" in
            // "aaaa" bolds 0–2 and 2–4.
            for (int i = lower.indexOf(query); i >= 0; i = lower.indexOf(query, i + query.length())) {
                text.setSpan(new StyleSpan(Typeface.BOLD), i, i + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Bindable
    public int getIconVisibility() {
        // Only animation hits show the video icon.
        return item instanceof AnimationSearchResult ? View.VISIBLE : View.GONE;
    }

    public void onClick(View view) {
        if (item instanceof IndexEntrySearchResult) {
            IndexEntry entry = ((IndexEntrySearchResult) item).getIndexEntry();
            context.startActivity(ArticleViewerActivity.factory.createIntent(context, entry.getTitle(), entry.getDescription(),
                    entry.getTarget(), entry.getTitle(), true, false));
        } else if (item instanceof AnimationSearchResult) {
            // A failed load is only logged and nothing opens; on success the file path goes to the
            // player as the "Video Path" extra.
            AnimationRepository.instance.loadAnimationSingle(context, ((AnimationSearchResult) item).getAnimation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> context.startActivity(new Intent(context, VideoPlayerActivity.class)
                            .putExtra("Video Path", (String) path)), error -> Timber.e((Throwable) error, "Failed to start video playback"));
        }
    }
}

/*
 * Supplies a manual-setup screen's data binding with loading text, a looping image adapter, a
 * layout manager, a divider decoration and random loading images. Setup ends through finishSetup
 * when the DownloadViewModel status emits true, or when the host ManualSetupActivity reports a
 * back press. When a progress UUID is set, finishSetup marks that download finished, pushes true
 * to its finished subject and dispatches the elapsed duration as an analytics event. It always
 * finishes the hosting activity.
 */
package app.contentupdate;

import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;
import app.guide.EndpointResolver;

import download.DownloadManager;

import app.ui.home.DownloadViewModel;


import analytics.ContentUpdateEvents;

import app.analytics.events.EventDispatcher;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.R;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguide.ui.manualsetup.SlowScrollingLayoutManager;
import com.sysalio.driversguidecore.model.data.ManualMetadata;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class SetupViewModel extends BaseObservable {

    private final DownloadManager downloadManager;
    private final Activity hostingActivity;
    private final Drawable dividerDrawable;
    private final int loadingImages[];
    /**
     * Stored here and forwarded to loadingText so the bound text reflects it.
     */
    private int progressIndex;

    /**
     * May be null; finishSetup then skips all download bookkeeping. It can be replaced later
     * through setProgressUuid.
     */
    private UUID progressUuid;
    public LoadingImagesAdapter loadingAdapter;
    private final DownloadViewModel loadingText;
    private final ManualMetadata manualMetadata;

    private Integer cachedImageIndex; // don't repeat images back-to-back

    public SetupViewModel(@NotNull DownloadManager downloadManager,
                          UUID progressUuid,
                          @NotNull Activity hostingActivity,
                          @NotNull Drawable dividerDrawable,
                          @NotNull ManualMetadata manualMetadata) {
        super();
        this.downloadManager = downloadManager;
        this.progressUuid = progressUuid;
        this.hostingActivity = hostingActivity;
        this.dividerDrawable = dividerDrawable;
        // The same array feeds both the adapter, which keeps its own shuffled copy, and
        // getRandomLoadingImage.
        loadingImages = EndpointResolver.ICON_IDS;
        loadingAdapter = new LoadingImagesAdapter(loadingImages);
        this.manualMetadata = manualMetadata;

        Resources resources = hostingActivity.getResources();
        // With no Resources, the DownloadViewModel receives null text.
        String loadingText = resources != null ? resources.getString(R.string.LOADING_MESSAGE) : null;
        this.loadingText = new DownloadViewModel(loadingText);
        // Any true status ends setup; false values are ignored.
        this.loadingText.getStatus().subscribe(
                hasFinished -> {
                    if ((Boolean) hasFinished) {
                        finishSetup();
                    }
                },
                throwable -> Timber.e((Throwable) throwable, "Error retrieving download status")
        );

        // A back press also runs finishSetup, so the download is marked finished on that path too.
        if (hostingActivity instanceof ManualSetupActivity) {
            ((ManualSetupActivity) hostingActivity).getBackPressedObservable()
                    .subscribe(
                            it -> this.finishSetup(),
                            throwable -> Timber.e((Throwable) throwable, "Error when pressing the back button")
                    );
        } else {
            Timber.d("SetupViewModel likely should be hosted by ManualSetupActivity. Something may be wrong here.");
        }
    }

    private int pickRandomImageIndex() {
        // Math.random is in [0, 1), so the index ranges from 0 to length minus 1.
        return (int) (Math.random() * loadingImages.length);
    }

    public DownloadViewModel getLoadingText() {
        return loadingText;
    }

    public RecyclerView.Adapter getLoadingAdapter() {
        return loadingAdapter;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new SlowScrollingLayoutManager(hostingActivity, 7000f);
    }

    public DividerItemDecoration createItemDecoration() {
        // HORIZONTAL orientation draws the divider between items laid out side by side.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(hostingActivity, LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(dividerDrawable);
        return itemDecoration;
    }

    public Drawable getRandomLoadingImage() {
        int index = pickRandomImageIndex();

        // generate a new index as long as it matches the previous one, so we don't use same image back-to-back
        while (cachedImageIndex != null && index == cachedImageIndex) {
            index = pickRandomImageIndex();
        }

        // update the most recently used index
        cachedImageIndex = index;

        // The index selects a resource ID from the unshuffled array, not from the adapter's
        // shuffled order.
        return ContextCompat.getDrawable(hostingActivity, loadingImages[index]);
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
        loadingText.setProgress(progressIndex);
    }

    public void setProgressUuid(UUID progressUuid) {
        this.progressUuid = progressUuid;
    }

    public void finishSetup() {
        if (progressUuid != null) {
            // The download is marked finished before true is emitted, so subscribers to the
            // subject see the finished state.
            downloadManager.markFinished(progressUuid);
            BehaviorSubject subject = downloadManager.getFinishedSubject(progressUuid);
            if (subject != null) {
                subject.onNext(true);
            }
            // Elapsed time from the start time the manager recorded for this UUID until now.
            long durationMillis = (System.currentTimeMillis() - downloadManager.getStartTime(progressUuid));
            EventDispatcher.INSTANCE.dispatch(new ContentUpdateEvents.ContentUpdateDuration(durationMillis));
        }

        // Runs whether or not a progress UUID was set.
        hostingActivity.finish();
    }
}

/*
 * Tracks several downloads and publishes one combined progress value. observeProgress subscribes
 * to the DownloadManager's progress stream for each UUID and keeps the latest value per UUID in a
 * map. After every update, it posts the sum of the stored values, divided by the number of
 * requested UUIDs and then by 10. An error on a stream counts as a value of 1000 for that UUID.
 * onCleared disposes every subscription.
 */
package app.contentupdate;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;
import download.DownloadManager;


import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class ContentUpdateViewModel extends ViewModel {

    private final DownloadManager downloadManager;
    private final MutableLiveData progressLiveData;
    /**
     * Keyed by UUID string; an entry appears only after the first emission, so a UUID with no
     * entry adds nothing to the sum.
     */
    private final Map progressMap;
    private List progressSubscriptions;
    /**
     * The divisor for the average; set to the full size of the requested list.
     */
    private int progressCount;

    public ContentUpdateViewModel(@NotNull DownloadManager downloadManager) {
        super();

        this.downloadManager = downloadManager;
        progressLiveData = new MutableLiveData();
        progressMap = new LinkedHashMap<>();
        progressSubscriptions = new ArrayList<>();
    }

    public final LiveData getProgressLiveData() {
        return progressLiveData;
    }

    @Override
    protected void onCleared() {
        for (Object item : progressSubscriptions) {
            ((Disposable) item).dispose();
        }
        progressSubscriptions.clear();
        super.onCleared();
    }

    private void publishAverageProgress() {
        long sum = 0;
        Iterator iterface = progressMap.values().iterator();

        while (iterface.hasNext()) {
            Object element = iterface.next();
            int it = ((Number) element).intValue();
            sum += it;
        }

        // For example, two UUIDs at 1000 and 400 sum to 1400, which averages to 700 and adjusts to
        // 70. progressCount is at least 1 here, because a subscription can only exist when the
        // list is non-empty.
        int averageValue = (int)sum / progressCount;
        int adjustedProgress = averageValue / 10;

        Timber.Tree logger = Timber.Forest;
        String logMessage = "[ContentUpdate]\n";
        logMessage += "All progress values: " + this.progressMap + "\n";
        logMessage += "Averaged progress: " + averageValue + "\n";
        logMessage += "Adjusted Progress: " + adjustedProgress;
        logger.i(logMessage);

        // postValue may be called from any thread; if several posts arrive before the main thread
        // runs, only the latest one is delivered.
        progressLiveData.postValue(adjustedProgress);
    }

    public final void observeProgress(@NotNull List progressUUIDs) {
        // Counts every UUID, including any skipped below because it has no observable; such UUIDs
        // never enter the map and so add zero to the sum.
        progressCount = progressUUIDs.size();

        for (Object item : progressUUIDs) {
            UUID uuid = (UUID) item;
            Observable progressObservable = downloadManager.getProgress(uuid);
            if (progressObservable == null) {
                continue;
            }

            Disposable subscription = progressObservable.subscribe(
                    progress -> {
                        progressMap.put(uuid.toString(), progress);
                        publishAverageProgress();
                    },
                    throwable -> {
                        Timber.e((Throwable) throwable, "[ContentUpdate] Error signal for UUID: " + uuid + ", setting progress to completed.");
                        // A value of 1000 becomes 100 after scaling, which matches the fragment's
                        // completion threshold.
                        progressMap.put(uuid.toString(), 1000); // When errors occur treat it as completing the content update
                        publishAverageProgress();
                    }
            );

            progressSubscriptions.add(subscription);
        }
    }
}

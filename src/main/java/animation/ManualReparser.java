/*
 * Schedules background re-parsing of manuals from their cached metadata. VINs are either given
 * directly or taken from the stored manuals that ReparseChecker flags. For each one, the cached
 * metadata path is resolved, a UUID is taken from DownloadManager, and a one-time WorkManager
 * request for ManualSetupWorker is enqueued with REPARSE_ONLY. VINs without cached metadata are
 * logged and skipped. Each call returns the UUIDs generated for the VINs whose metadata was found.
 */
package animation;



import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import app.repository.ManualStore;

import download.DownloadManager;



import android.content.Context;
import android.os.Build;


import com.sysalio.driversguide.service.ManualSetupWorker;
import com.sysalio.driversguide.service.NoManualCacheDataException;
import com.sysalio.driversguidecore.model.data.Manual;


import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.support.ReparseChecker;

public final class ManualReparser {
    /**
     * Used only to reach the application context for WorkManager.
     */
    private final Context appContext;

    public ManualReparser(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    /**
     * Each VIN is first converted to a FilePathSource, so enqueueManualSetupWork gets a path that
     * already exists and does no further lookup. UUIDs are collected in input order before each
     * request is enqueued.
     */
    public final List<UUID> reparseVins(Context context, List<String> vins, DownloadManager downloadManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vins, "vins");
        Intrinsics.checkNotNullParameter(downloadManager, "downloadManager");
        List<UUID> enqueuedWorks = new ArrayList<UUID>();
        for (String vin : vins) {
            ManualCacheSource manualMetadata = new ManualCacheSource.VinSource(context, vin);
            try {
                String metadataPath = manualMetadata.resolvePath();
                ManualCacheSource.FilePathSource reparseMetadata = new ManualCacheSource.FilePathSource(metadataPath);
                Timber.i("[Re-parse] Found metadata for " + vin);
                UUID uuid = downloadManager.generateUuid();
                enqueuedWorks.add(uuid);
                this.enqueueManualSetupWork(uuid, vin, reparseMetadata, WorkType.REPARSE_ONLY);
            } catch (NoManualCacheDataException e) {
                Timber.w("[Re-parse] No metadata found for " + vin + ", cannot re-parse. " + e.getMessage());
            }
        }
        // Returns a new list built from the collected UUIDs.
        return CollectionsKt.toList(enqueuedWorks);
    }

    /**
     * Accepts any source kind. A VinSource or MetadataSource is resolved here, and for a
     * MetadataSource that means writing the cache file. Invalid parameters are only logged, and no
     * request is enqueued.
     */
    public final void enqueueManualSetupWork(UUID uuid, String vin, ManualCacheSource manualMetadata, WorkType workType) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(workType, "workType");
        boolean vinPresent = vin != null && !vin.isEmpty();
        boolean metaIsNull = manualMetadata == null;
        if (!vinPresent || metaIsNull) {
            String uuidString = "uuid:" + uuid + ", ";
            String vinString = "vinIsNullOrEmpty:" + !vinPresent + ", ";
            String metaIsNullString = "manualMetadataIsNull:" + metaIsNull + ", ";
            Timber.e("[ManualSetupWorkManager][enqueueManualSetupWork] invalid parameters, please check: " + uuidString + vinString + metaIsNullString);
            return;
        }

        // Create a new request using WorkManager
        Intrinsics.checkNotNull(manualMetadata);

        // For a VinSource without a cache file, this throws NoManualCacheDataException out of this
        // method.
        String metadataPathString = manualMetadata.resolvePath();
        String uuidString = uuid.toString();

        // Create an input data object to pass to the worker via WorkManager
        Pair[] inputData = new Pair[]{
                TuplesKt.to("MOBILE_MANUAL_SETUP_WORKER_UUID_KEY", uuidString),
                TuplesKt.to("MOBILE_MANUAL_SETUP_WORKER_VIN_KEY", vin),
                TuplesKt.to("MOBILE_MANUAL_SETUP_WORKER_METADATA_KEY", metadataPathString),
                TuplesKt.to("MOBILE_MANUAL_SETUP_WORK_TYPE_KEY", workType.name()),
        };
        // All four values are strings; the work type is sent as its enum name.
        Data.Builder dataBuilder = new Data.Builder();

        for (Pair i : inputData) {
            dataBuilder.putString(
                    (String) i.getFirst(),
                    (String) i.getSecond()
            );
        }

        Data data = dataBuilder.build();
        Intrinsics.checkNotNullExpressionValue(data, "dataBuilder.build()");

        // The UUID travels only in the input data. The request gets its own id from WorkManager,
        // so the UUIDs returned by this class are not WorkManager ids.
        WorkRequest.Builder workBuilder = new OneTimeWorkRequest.Builder(ManualSetupWorker.class);

        // From API 34 the request is expedited, and falls back to ordinary work when the expedited
        // quota is used up.
        if (Build.VERSION.SDK_INT >= 34)
            workBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);

        // The MOBILE_MANUAL_SETUP tag groups these requests, so they can be looked up or cancelled
        // by tag.
        OneTimeWorkRequest request = (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder)((OneTimeWorkRequest.Builder)workBuilder.setInputData(data)).addTag("MOBILE_MANUAL_SETUP")).build();
        Timber.i("Scheduling manual download work request for " + vin);
        WorkManager.getInstance(this.appContext.getApplicationContext()).enqueue(request);
    }

    public final List<UUID> reparseManuals(Context context, ManualStore manualStore, DownloadManager downloadManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manualStore, "manualStore");
        Intrinsics.checkNotNullParameter(downloadManager, "downloadManager");
        // blockingGet blocks the calling thread until the store delivers the manuals.
        List<Manual> allManuals = (List<Manual>) manualStore.getManuals().blockingGet();
        List<UUID> enqueuedWorks = new ArrayList<UUID>();
        Timber.i("[Re-parse] Starting re-parsing check");
        Intrinsics.checkNotNull(allManuals);
        Iterable candidates = allManuals;
        ArrayList filtered = new ArrayList();
        for (Object element : candidates) {
            Manual it = (Manual)element;
            // Only manuals that ReparseChecker flags for this context are kept.
            if (!ReparseChecker.instance.needsReparse(context, it.getVin())) continue;
            filtered.add(element);
        }
        List<Manual> manuals = filtered;
        // With nothing flagged, the empty list is returned early.
        if (manuals.isEmpty()) {
            Timber.i("[Re-parse] No manuals require re-parsing");
            return enqueuedWorks;
        }
        for (Manual manual : manuals) {
            ManualCacheSource manualCache = new ManualCacheSource.VinSource(context, manual.getVin());
            try {
                String metadataPath = manualCache.resolvePath();
                ManualCacheSource.FilePathSource reparseMetadata = new ManualCacheSource.FilePathSource(metadataPath);
                Timber.i("[Re-parse] Found metadata for " + manual.getVin());
                UUID uuid = downloadManager.generateUuid();
                enqueuedWorks.add(uuid);
                this.enqueueManualSetupWork(uuid, manual.getVin(), reparseMetadata, WorkType.REPARSE_ONLY);
            } catch (NoManualCacheDataException e) {
                Timber.w("[Re-parse] No metadata found for " + manual.getVin() + ", cannot re-parse. " + e.getMessage());
            }
        }
        // Unlike reparseVins, this returns the collected list itself rather than a copy.
        return enqueuedWorks;
    }
}

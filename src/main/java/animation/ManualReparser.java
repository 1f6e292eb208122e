package animation;

import G4.i_2;
import G4.n_2;

import H4.o_2;

import app.repository.ManualRepository;

import download.DownloadManager;

import T4.m_2;

import W5.a_2;

import android.content.Context;
import android.os.Build;

import androidx.work.b_2;

import com.sysalio.driversguide.service.ManualSetupWorker;
import com.sysalio.driversguide.service.NoManualCacheDataException;
import com.sysalio.driversguidecore.model.data.Manual;

import g1.l_2;
import g1.t_2;
import g1.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.support.ReparseChecker;

/**
 * Turns manuals that already have cached metadata on disk into REPARSE_ONLY setup work. A manual
 * with no cache file is logged and skipped; it is never downloaded.
 */
public final class ManualReparser {
    private final Context appContext;

    public ManualReparser(Context appContext) {
        m_2.f(appContext, "appContext");
        this.appContext = appContext;
    }

    /**
     * Enqueues one REPARSE_ONLY work per VIN that has a metadata cache file. VINs without one are
     * logged and left out, so the result can be shorter than vins. An empty list gives an empty
     * result.
     */
    public final List<UUID> reparseVins(Context context, List<String> vins, DownloadManager downloadManager) {
        m_2.f(context, "context");
        m_2.f(vins, "vins");
        m_2.f(downloadManager, "downloadManager");
        List<UUID> enqueuedWorks = new ArrayList<UUID>();
        for (String vin : vins) {
            ManualCacheSource manualMetadata = new ManualCacheSource.VinSource(context, vin);
            try {
                String metadataPath = manualMetadata.resolvePath();
                // The VIN is resolved to a path once, here, so the work request carries a plain
                // file path.
                ManualCacheSource.FilePathSource reparseMetadata = new ManualCacheSource.FilePathSource(metadataPath);
                a_2.a.j("[Re-parse] Found metadata for " + vin);
                UUID uuid = downloadManager.generateUuid();
                // The UUID is listed before the enqueue call. It stays in the result even if that
                // call returns early on an empty VIN.
                enqueuedWorks.add(uuid);
                this.enqueueManualSetupWork(uuid, vin, reparseMetadata, WorkType.REPARSE_ONLY);
            } catch (NoManualCacheDataException e) {
                a_2.a.q("[Re-parse] No metadata found for " + vin + ", cannot re-parse. " + e.getMessage());
            }
        }
        return o_2.c0(enqueuedWorks);
    }

    /**
     * Schedules a ManualSetupWorker whose input holds the UUID, VIN, metadata path and work type.
     * A null or empty VIN, or a null source, is only logged and nothing is scheduled. Resolving a
     * MetadataSource rewrites its cache file. Resolving a VinSource throws
     * NoManualCacheDataException when no cache file exists.
     */
    public final void enqueueManualSetupWork(UUID uuid, String vin, ManualCacheSource manualMetadata, WorkType workType) {
        m_2.f(uuid, "uuid");
        m_2.f(workType, "workType");
        boolean vinPresent = vin != null && !vin.isEmpty();
        boolean metaIsNull = manualMetadata == null;
        if (!vinPresent || metaIsNull) {
            String uuidString = "uuid:" + uuid + ", ";
            String vinString = "vinIsNullOrEmpty:" + !vinPresent + ", ";
            String metaIsNullString = "manualMetadataIsNull:" + metaIsNull + ", ";
            a_2.a.c("[ManualSetupWorkManager][enqueueManualSetupWork] invalid parameters, please check: " + uuidString + vinString + metaIsNullString);
            return;
        }

        // Create a new request using WorkManager
        m_2.c(manualMetadata);

        String metadataPathString = manualMetadata.resolvePath();
        String uuidString = uuid.toString();

        // Create an input data object to pass to the worker via WorkManager
        i_2[] inputData = new i_2[]{
                n_2.a("MOBILE_MANUAL_SETUP_WORKER_UUID_KEY", uuidString),
                n_2.a("MOBILE_MANUAL_SETUP_WORKER_VIN_KEY", vin),
                n_2.a("MOBILE_MANUAL_SETUP_WORKER_METADATA_KEY", metadataPathString),
                n_2.a("MOBILE_MANUAL_SETUP_WORK_TYPE_KEY", workType.name()),
        };
        b_2.a_2 dataBuilder = new b_2.a_2();

        for (i_2 i : inputData) {
            dataBuilder.b(
                    (String) i.c(),
                    i.d()
            );
        }

        b_2 data = dataBuilder.a();
        m_2.e(data, "dataBuilder.build()");

        u_2.a_2 workBuilder = new l_2.a_2(ManualSetupWorker.class);

        // The RUN_AS_NON_EXPEDITED_WORK_REQUEST setting is applied only from SDK 34 on. Older
        // versions leave it unset.
        if (Build.VERSION.SDK_INT >= 34)
            workBuilder.i(g1.n_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST);

        // Every request carries the same "MOBILE_MANUAL_SETUP" string, whatever the VIN.
        l_2 request = (l_2) ((l_2.a_2)((l_2.a_2)workBuilder.k(data)).a("MOBILE_MANUAL_SETUP")).b();
        a_2.a.j("Scheduling manual download work request for " + vin);
        t_2.d(this.appContext.getApplicationContext()).b(request);
    }

    /**
     * Considers only stored manuals for which ReparseChecker.needsReparse is true. If none
     * qualify, it returns an empty list early. Otherwise it behaves like reparseVins, skipping
     * manuals without cached metadata.
     */
    public final List<UUID> reparseManuals(Context context, ManualRepository manualStore, DownloadManager downloadManager) {
        m_2.f(context, "context");
        m_2.f(manualStore, "manualStore");
        m_2.f(downloadManager, "downloadManager");
        List<Manual> allManuals = (List<Manual>) manualStore.allManualsObservable().c();
        List<UUID> enqueuedWorks = new ArrayList<UUID>();
        a_2.a.j("[Re-parse] Starting re-parsing check");
        m_2.c(allManuals);
        Iterable candidates = allManuals;
        ArrayList filtered = new ArrayList();
        for (Object element : candidates) {
            Manual it = (Manual)element;
            if (!ReparseChecker.instance.needsReparse(context, it.getVin())) continue;
            filtered.add(element);
        }
        List<Manual> manuals = filtered;
        if (manuals.isEmpty()) {
            a_2.a.j("[Re-parse] No manuals require re-parsing");
            return enqueuedWorks;
        }
        for (Manual manual : manuals) {
            ManualCacheSource manualCache = new ManualCacheSource.VinSource(context, manual.getVin());
            try {
                String metadataPath = manualCache.resolvePath();
                ManualCacheSource.FilePathSource reparseMetadata = new ManualCacheSource.FilePathSource(metadataPath);
                a_2.a.j("[Re-parse] Found metadata for " + manual.getVin());
                UUID uuid = downloadManager.generateUuid();
                enqueuedWorks.add(uuid);
                this.enqueueManualSetupWork(uuid, manual.getVin(), reparseMetadata, WorkType.REPARSE_ONLY);
            } catch (NoManualCacheDataException e) {
                a_2.a.q("[Re-parse] No metadata found for " + manual.getVin() + ", cannot re-parse. " + e.getMessage());
            }
        }
        return enqueuedWorks;
    }
}

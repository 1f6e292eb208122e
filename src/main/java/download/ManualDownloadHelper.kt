package download

import android.content.Context
import androidx.work.WorkManager
import animation.ManualCacheSource
import animation.ManualReparser
import app.brand.ManualFiles
import app.support.ReparseChecker
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.ManualMetadata

/**
 * Starting and preparing the setup of manuals, which runs as WorkManager work (ManualSetupWorker,
 * tagged [WORK_TAG]).
 */
object ManualDownloadHelper {
    const val WORK_TAG = "MOBILE_MANUAL_SETUP"

    /** Whether the setup of a manual is queued or running. */
    fun isDownloading(context: Context): Boolean =
        WorkManager.getInstance(context).getWorkInfosByTag(WORK_TAG).get().any { !it.state.isFinished }

    /**
     * Builds the manual again from its cached download; with [onlyIfNeeded] only when it was built
     * by an older version of the builder.
     */
    fun download(context: Context, manual: Manual, onlyIfNeeded: Boolean) {
        if (onlyIfNeeded && !ReparseChecker.instance.needsReparse(context, manual.vin)) {
            return
        }
        val downloadManager = DriversGuideApplication.getComponent(context).downloadManager
        ManualReparser(context).reparseVins(context, listOf(manual.vin), downloadManager)
    }

    /**
     * Makes the folder the manuals are built in and, unless [keepCachedMetadata], caches this
     * metadata for the VIN, which a later re-parse of the manual reads.
     */
    fun prepare(context: Context, metadata: ManualMetadata, vin: String, keepCachedMetadata: Boolean) {
        ManualFiles.vinFolder(context, vin).parentFile?.mkdirs()
        if (!keepCachedMetadata) {
            ManualCacheSource.MetadataSource(metadata, context, vin).resolvePath()
        }
    }
}

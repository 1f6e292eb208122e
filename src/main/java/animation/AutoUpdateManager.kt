/*
 * Decides when stored vehicle manuals need new content and starts the downloads that fetch it.
 * checkForUpdates is the entry point and runs up to three passes. The first call in a process
 * resumes VINs saved as pending updates and hands their download ids to the caller's progress UI
 * launcher. The first call also runs a forced reparse through ManualReparser. Otherwise it checks
 * every stored manual in the background. That background check fetches metadata, tests it with
 * needsUpdate, downloads content, and records the VIN as pending for a later pending pass.
 * Finished pending downloads move the VIN into the recent-updates list, which isPendingUpdate and
 * hasPendingUpdates read.
 */
package animation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.account.AccountViewModel
import app.analytics.events.EventDispatcher
import app.analytics.events.ServerErrorEvent
import app.brand.UserFacingError as ErrorMessage
import app.brand.HttpStatusCodes as HttpStatusChecker
import app.brand.ManualBitmapCache
import download.DownloadManager
import app.error.ErrorReporter
import metadata.MetadataDownloader
import app.repository.ManualStore
import app.session.SessionStore
import app.storage.PreferencesStore
import app.support.ActivityUtils
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.R
import com.sysalio.driversguide.ui.manualsetup.ContentUpdateActivity
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.ManualMetadata
import com.sysalio.driversguidecore.model.parser.metadata.MetadataException
import logging.Logger
import java.io.IOException
import java.net.UnknownHostException
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class AutoUpdateManager(private val context: Context) {

    @Inject
    lateinit var metadataDownloader: MetadataDownloader

    @Inject
    lateinit var manualStore: ManualStore

    @Inject
    lateinit var downloadManager: DownloadManager

    @Inject
    lateinit var manualSetupWorkManager: ManualReparser

    @Inject
    lateinit var accountManager: AccountViewModel

    @Inject
    lateinit var preferencesManager: PreferencesStore

    /**
     * Null means no debug override, so needsUpdate relies only on version and brand.
     */
    private var debugSettings: SessionStore? = null

    /**
     * Set when a background check starts and not cleared in this class, so one instance starts at
     * most one background check.
     */
    private var updateCheckRunning = false

    companion object {
        /**
         * Kept in the companion so every instance shares these flags, and each pass runs once per
         * process even if the manager is created again.
         */
        private var pendingUpdatesChecked = false
        private var debugForceUpdateChecked = false
    }

    init {
        // Injection must finish here, before any lateinit dependency is read by the methods below.
        DriversGuideApplication.appComponent(context).inject(this)
    }

    /**
     * True when there is no local manual, the brand differs, or the metadata version is newer. For
     * example, old "9" and new "10" parse as numbers and 10 > 9 gives true. For old "1.9" and new
     * "1.10", parsing fails and the string comparison stops at '1' < '9', giving false.
     */
    private fun needsUpdate(metadata: ManualMetadata, vin: String, manual: Manual?): Boolean {
        Logger.appLogger.debug("[AutomaticUpdates] Manual metadata fetch successful: %s", metadata)

        // The force flag is reset before returning, so only the first manual checked after
        // enabling it is forced. That manual also skips the brand update below.
        if (debugSettings?.isForceContentUpdate() == true) {
            Logger.appLogger.warning("[AutomaticUpdates] Debug setting to force content update is active, return true for VIN: %s", vin)
            debugSettings?.setForceContentUpdate(false)
            return true
        }

        // Runs for every manual that reaches this point, whether or not an update turns out to be
        // needed.
        accountManager.updateVehicleBrandByVin(vin, metadata)

        val newMetadataVersion = metadata.version ?: ""
        val oldMetadataVersion = manual?.version ?: ""

        // With no stored version, any non-empty new version counts as newer. If both are empty the
        // result is false, although a null manual still forces true below.
        val newerMetadataVersionAvailable: Boolean = if (oldMetadataVersion.isEmpty()) {
            newMetadataVersion.isNotEmpty()
        } else {
            try {
                newMetadataVersion.toInt() > oldMetadataVersion.toInt()
            } catch (e: NumberFormatException) {
                newMetadataVersion.compareTo(oldMetadataVersion) > 0
            }
        }

        val needsUpdate = manual == null || (manual != null && metadata.brand != manual.brand?.value) ||
                newerMetadataVersionAvailable
        return needsUpdate
    }

    /**
     * Manuals are handled in sequence: fetchContent suspends until each download ends, so at most
     * one content download from this check runs at a time.
     */
    private fun startUpdateCheck(manuals: List<Manual>, context: Context) {
        if (updateCheckRunning) return

        Logger.appLogger.info("[AutomaticUpdates] Checking for updates for %d manuals", manuals.size)
        updateCheckRunning = true

        GlobalScope.launch {
            manuals.forEach { manual ->
                val metadata = fetchMetadata(manual, false, context)
                if (metadata != null) {
                    if (needsUpdate(metadata, manual.vin, manual)) {
                        Logger.appLogger.info("[AutomaticUpdates] Manual %s needs update, fetching content", manual.vin)
                        fetchContent(manual.vin, metadata)
                    }
                }
            }
        }
    }

    /**
     * Enqueues a content-only job under a fresh UUID and waits for its result. On success the VIN
     * is only stored as pending; processPendingUpdates applies it on the next pending pass.
     */
    private suspend fun fetchContent(vin: String, metadata: ManualMetadata) {
        val uuid = downloadManager.newUuid()
        manualSetupWorkManager.enqueueManualSetupWork(
            uuid,
            vin,
            ManualCacheSource.MetadataSource(metadata, context, vin),
            WorkType.DOWNLOAD_CONTENT_ONLY
        )
        val success = downloadManager.awaitDownload(uuid)

        Logger.appLogger.info(
            "[AutomaticUpdates] Manual %s content fetch %s",
            vin,
            if (success) "completed" else "failed"
        )
        if (success) {
            preferencesManager.addPendingUpdate(vin)
        }
    }

    /**
     * Bridges the callback-style subscription into the coroutine: a result resumes with the
     * metadata and an error is rethrown. Any exception becomes null, and it is shown to the user
     * only when showErrors is set.
     */
    private suspend fun fetchMetadata(manual: Manual, showErrors: Boolean, context: Context): ManualMetadata? {
        return try {
            suspendCoroutine { continuation ->
                metadataDownloader.download(manual.vin, ActivityUtils.ioScheduler())
                    .subscribe(
                        { metadata -> continuation.resume(metadata) },
                        { error -> continuation.resumeWithException(error) }
                    )
            }
        } catch (e: Exception) {
            if (showErrors) {
                showDownloadError(e, context)
            }
            null
        }
    }

    /**
     * Get the pending manual objects based on the VINs stored in the app preferences
     */
    private fun getPendingManuals(): List<Manual> {
        val manuals = mutableListOf<Manual>()
        // A VIN whose lookup throws is removed from the pending set, so it is not tried again. A
        // lookup that yields null skips the VIN but leaves it pending.
        for (vin in preferencesManager.getPendingUpdates() as Set<String>) {
            var manual: Manual? = null

            try {
                manual = manualStore.getManual(vin).blockingGet() as Manual?
            } catch (ex: Exception) {
                Logger.appLogger.warning(ex, "Failed to get manual for pending update VIN: $vin, will remove the VIN from pending updates")
                preferencesManager.removePendingUpdate(vin)
            }
            if (manual != null) {
                manuals.add(manual)
            }
        }
        return manuals
    }

    /**
     * Reports the raw throwable first. An UnknownHostException gets an alert dialog and returns
     * early. Other errors are mapped to a MetadataException category from their type and the
     * current network state, then reported with that error's user-facing message.
     */
    private fun showDownloadError(throwable: Throwable, context: Context) {
        ErrorReporter.report(throwable, ErrorMessage.VehicleVMDownloadErrorOriginal)
        // UnknownHostException is itself an IOException, so it is tested before the when below
        // would send it to the IO branch.
        if (throwable is UnknownHostException) {
            val errorMessage = ErrorMessage.VehicleVMMDownloadUnknownHost
            val message = errorMessage.withMessage(context.getString(R.string.dgc_error))
            AlertDialog.Builder(context, R.style.DgcDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok) { dialog, which -> dismissDialog(dialog, which) }
                .show()
            ErrorReporter.report(throwable, errorMessage)
            return
        }
        val error: MetadataException = when (throwable) {
            is HttpException -> {
                Logger.appLogger.error(throwable, "Failed to download metadata, http error")
                if (ActivityUtils.isNetworkAvailable(context)) {
                    // A missing response gives -1 as the status code.
                    val code = throwable.response()?.code() ?: -1
                    if (HttpStatusChecker.isServerError(code)) {
                        EventDispatcher.INSTANCE.dispatch(ServerErrorEvent.HttpStatusError(code))
                        MetadataException(MetadataException.MetadataErrorType.ERROR_BACKEND_FAILURE, ErrorMessage.NewManualDownloadHttpNetworkUp)
                    } else {
                        MetadataException(MetadataException.MetadataErrorType.ERROR_DOWNLOAD, ErrorMessage.VehicleVMDownloadHttpNetworkUp)
                    }
                } else {
                    MetadataException(
                        MetadataException.MetadataErrorType.ERROR_INTERNET_CONNECTION,
                        ErrorMessage.VehicleVMDownloadHttpNetworkDown
                    )
                }
            }
            is IOException -> {
                Logger.appLogger.error(throwable, "Failed to download metadata, IO error")
                if (ActivityUtils.isNetworkAvailable(context)) {
                    MetadataException(MetadataException.MetadataErrorType.ERROR_DOWNLOAD, ErrorMessage.VehicleVMDownloadIoNetworkUp)
                } else {
                    MetadataException(
                        MetadataException.MetadataErrorType.ERROR_INTERNET_CONNECTION,
                        ErrorMessage.VehicleVMDownloadIoNetworkDown
                    )
                }
            }
            // Catches anything left that is not a MetadataException. The else branch therefore
            // receives only MetadataException instances and reuses them with a new user-facing
            // error.
            !is MetadataException -> {
                Logger.appLogger.error(throwable, "Failed to download metadata, unknown error")
                MetadataException(MetadataException.MetadataErrorType.ERROR_UNKNOWN, ErrorMessage.VehicleVMDownloadUnknown)
            }
            else -> {
                val metadataException = throwable as MetadataException
                metadataException.userFacingError = ErrorMessage.VehicleViewModelDownloadMetadataDownloadFailed
                Logger.appLogger.error(
                    throwable, "Metadata parsing failed with error: %s",
                    metadataException.errorType
                )
                metadataException
            }
        }

        ErrorReporter.report(error, error.userFacingError)
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * Returns the download ids for pending manuals that started a download, or an empty list when
     * nothing is pending.
     */
    private fun processPendingUpdates(context: Context): List<UUID> {
        val pendingManuals = getPendingManuals()
        if (pendingManuals.isEmpty()) {
            return emptyList()
        }

        Logger.appLogger.info("[AutomaticUpdates] Processing %d pending updates", pendingManuals.size)

        val vins = pendingManuals.map {
            // Each call reparses a single VIN, so its first entry is that VIN's download id, which
            // may be null.
            Pair(it, manualSetupWorkManager.reparseVins(context, listOf(it.vin), downloadManager).first())
        }

        vins.forEach { (manual, downloadId) ->
            if (downloadId != null) {
                startContentDownload(manual, downloadId)
            }
        }

        // Null ids are dropped, so the progress UI only gets downloads that were actually started.
        return vins.mapNotNull { (_, downloadId) -> downloadId }
    }

    /**
     * Waits off the main thread, then switches to Main to update preferences, the account and the
     * thumbnail cache.
     */
    private fun startContentDownload(manual: Manual, uuid: UUID) {
        GlobalScope.launch {
            val success = downloadManager.awaitDownload(uuid)
            withContext(Dispatchers.Main) {
                // The VIN leaves the pending set on failure too, so a failed update is not retried
                // by a later pending pass.
                preferencesManager.removePendingUpdate(manual.vin)
                if (success) {
                    if (!accountManager.hasVehicle(manual.vin)) {
                        accountManager.addManualVehicle(manual)
                    }
                    val imageQuality = context.resources.getInteger(R.integer.mvrl_jpeg_thumbnail_quality)
                    val imageHeight = context.resources.getInteger(R.integer.mini_manual_image_height)
                    ManualBitmapCache.instance.loadManual(manual, context, imageQuality, imageHeight)

                    // The recent-updates list is what isPendingUpdate and hasPendingUpdates read.
                    preferencesManager.addRecentUpdate(manual.vin)

                    Logger.appLogger.info("[AutomaticUpdates] Manual %s content update completed", manual.vin)
                } else {
                    Logger.appLogger.warning("[AutomaticUpdates] Manual %s content update failed", manual.vin)
                }
            }
        }
    }

    /**
     * Clears the recent-updates list, not the pending-update VIN set.
     */
    fun clearPendingUpdates() {
        preferencesManager.clearRecentUpdates()
    }

    fun isPendingUpdate(vin: String): Boolean {
        return preferencesManager.getRecentUpdates().contains(vin)
    }

    fun hasPendingUpdates(): Boolean {
        return preferencesManager.getRecentUpdates().isNotEmpty()
    }

    /**
     * Check if the content update progress UI should be shown, either due to pending manual content updates or reparsed manuals.
     * Otherwise all manuals are checked for updates in the background.
     *
     * @param uiContext The UI context to check and start manual updates from
     * @param progressUiLauncher Launches the content update progress UI with the given intent
     */
    fun checkForUpdates(uiContext: Context, progressUiLauncher: (Intent) -> Unit): Boolean {
        // The flag is set before processing, so this pass does not repeat even when nothing was
        // pending.
        if (!pendingUpdatesChecked) {
            pendingUpdatesChecked = true

            val pendingUpdateDownloadIds = processPendingUpdates(uiContext)
            if (pendingUpdateDownloadIds.isNotEmpty()) {
                progressUiLauncher(ContentUpdateActivity.companion.createIntent(uiContext, pendingUpdateDownloadIds))
                return true
            }
        }

        if (!debugForceUpdateChecked) {
            debugForceUpdateChecked = true

            // Passes the manager's own context, not uiContext, to the reparse.
            val forcedManualsDownloadIds = manualSetupWorkManager.reparseManuals(context, manualStore, downloadManager)
            if (forcedManualsDownloadIds.isNotEmpty()) {
                progressUiLauncher(ContentUpdateActivity.companion.createIntent(uiContext, forcedManualsDownloadIds))
                return true
            }
        }

        // Check all manuals for available updates in the background
        val manuals = manualStore.getManuals().blockingGet() as List<Manual>
        startUpdateCheck(manuals, uiContext)
        // False tells the caller no progress UI was launched; a true return above means the
        // launcher was called with the download ids.
        return false
    }

    /**
     * Pass null to remove the debug override.
     */
    fun updateDebugSettings(debugSettings: SessionStore?) {
        this.debugSettings = debugSettings
    }
}

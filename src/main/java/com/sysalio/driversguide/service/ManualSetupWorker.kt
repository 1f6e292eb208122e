/*
 * Runs a WorkManager job that sets up a vehicle manual from input data giving a VIN, a metadata
 * file, a progress UUID and a work type. doWork first builds an OkHttp client whose interceptor
 * feeds byte counts into a shared progress total. It then takes one of three paths: a full
 * download, unzip and parse; a reparse of cached zips into a temporary folder that then replaces
 * the live one; or a content download only. Each step adds a weighted fraction to one progress
 * value, which is scaled to 0..1000 and pushed to the BehaviorSubject the download manager returns
 * for the UUID. Failures go to that subject as an error, and cancellation is checked between steps
 * through a volatile flag.
 */
package com.sysalio.driversguide.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import animation.ManualBuilder
import animation.WorkType
import app.brand.ManualFiles as VinFolders
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguidecore.model.data.Manual
import com.sysalio.driversguidecore.model.data.ManualMetadata
import com.sysalio.driversguidecore.util.OkHttpResponseException
import com.squareup.picasso.Picasso
import config.FeatureFlags
import download.DownloadManager
import download.ManualDownloadHelper
import http.HttpClientFactory
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ProgressResponseBody
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.repository.BookmarkRepository
import app.repository.ManualStore as ManualRepository
import app.repository.PdfMetadataRepository
import app.support.AppEnvironment
import app.support.ZipExtractor
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

class ManualSetupWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * None of these is assigned in this class; doWork calls the component's inject(this) before
     * any of them is read.
     */
    lateinit var mDownloadManager: DownloadManager
    lateinit var mManualStore: ManualRepository
    lateinit var dataStore: BookmarkRepository
    lateinit var mPdfStore: PdfMetadataRepository
    lateinit var mAuthenticator: Authenticator

    /**
     * workType, mVin, mUuid and metadata are set in doWork and mManual in parseManual; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var workType: WorkType
    private lateinit var mOkHttpClient: OkHttpClient
    private lateinit var mVin: String
    private lateinit var metadata: ManualMetadata
    private lateinit var mManual: Manual
    private lateinit var mUuid: UUID

    /**
     * Running fraction of the whole job, changed only through addProgress; reportProgress turns it
     * into at most 990, and only completeProgress sends 1000.
     */
    private var progress: Float = 0f
    private var progressListener: BehaviorSubject<Int>? = null
    /**
     * Volatile because the cancel subscription may write it on a thread other than the one calling
     * throwIfCancelled.
     */
    @Volatile
    private var cancelled = false
    /**
     * stepWeight is the share of the bar that the current HTTP download owns, and lastProgress is
     * the fraction of it already counted; both are reset before each request.
     */
    private var stepWeight: Float = 0f
    private var lastProgress: Float = 0f
    /**
     * Display width in pixels and density, read in doWork and passed on to the HTML conversion.
     */
    private var screenWidth: Int = 0
    private var density: Float = 0f

    companion object {
        /**
         * Input data keys; the caller must supply the UUID, VIN and metadata filename, while the
         * work type may be left out.
         */
        const val MOBILE_MANUAL_SETUP_WORKER_VIN_KEY = "MOBILE_MANUAL_SETUP_WORKER_VIN_KEY"
        const val MOBILE_MANUAL_SETUP_WORKER_METADATA_KEY = "MOBILE_MANUAL_SETUP_WORKER_METADATA_KEY"
        const val MOBILE_MANUAL_SETUP_WORKER_UUID_KEY = "MOBILE_MANUAL_SETUP_WORKER_UUID_KEY"
        const val MOBILE_MANUAL_SETUP_WORK_TYPE_KEY = "MOBILE_MANUAL_SETUP_WORK_TYPE_KEY"

        /**
         * Fractions of the bar handed to steps as widths: 0.25 for parsing, 0.30 for unzipping,
         * 1.00 for content-only downloads. DOWNLOAD_MAX caps intermediate reports at 990.
         */
        private const val BARRIER_WIDTH_FLOOR = 0.25f
        private const val CACHE_AVAILABLE = 1.00f
        private const val DOWNLOAD_FLOOR = 0.30f
        private const val DOWNLOAD_MAX = 0.99f
        private const val IMAGE_WEIGHT = 0.05f
        private const val PROGRESS_MAX = 1000

    }


    override suspend fun doWork(): Result {

        // Injection has to come first, because the client built below reads mAuthenticator.
        DriversGuideApplication.component(appContext).inject(this)
        val byteProgress = ProgressResponseBody.ProgressListener { bytesRead, contentLength, done ->
            reportByteProgress(bytesRead, contentLength, done)
        }
        // Release builds start from a plain builder and other builds from HttpClientFactory's.
        // Either way, every request goes through progressInterceptor, including the CoSy image
        // request.
        mOkHttpClient = (if (AppEnvironment.companion.isRelease()) {
            OkHttpClient.Builder()
        } else {
            HttpClientFactory.newBuilder()
        })
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .authenticator(mAuthenticator)
            .addInterceptor { chain -> progressInterceptor(chain, byteProgress) }
            .build()

        // The remaining work runs on the IO dispatcher because its steps block on network, disk
        // and blockingGet.
        return withContext(Dispatchers.IO) {
            // A missing work type defaults to the full download; valueOf accepts only an exact
            // constant name.
            val workTypeName = inputData.getString(MOBILE_MANUAL_SETUP_WORK_TYPE_KEY)
                ?: WorkType.DOWNLOAD_AND_PARSE.name
            workType = WorkType.valueOf(workTypeName)
            mUuid = UUID.fromString(inputData.getString(MOBILE_MANUAL_SETUP_WORKER_UUID_KEY))
            // Every later use of this subject goes through ?., so a null subject silently drops
            // all reports.
            progressListener = mDownloadManager.progressSubject(mUuid)
            val displayMetrics = appContext.resources.displayMetrics
            screenWidth = displayMetrics.widthPixels
            density = displayMetrics.density
            val vinInput = inputData.getString(MOBILE_MANUAL_SETUP_WORKER_VIN_KEY)

            // A missing or empty VIN, like unreadable metadata below, is reported on the progress
            // subject but still ends the work as success, so observers see it only as that error.
            if (vinInput == null || vinInput.isEmpty()) {
                reportFailure(IllegalStateException("Attempting to update a Manual with no vin"))
                return@withContext Result.success()
            }

            mVin = vinInput

            try {
                metadata = loadMetadata()
            } catch (e: Exception) {
                reportFailure(e)
                return@withContext Result.success()
            }

            Timber.d("[ManualSetupWorker][doWork] calling startDownload")
            try {
                // The chosen path's Result becomes the worker's result; an exception escaping it
                // is reported and the work still returns success.
                evaluateWorkTypeAndStart(
                    mVin, metadata, workType
                )
            } catch (e: Exception) {
                Timber.e(e, "Error during manual setup")
                reportFailure(e)
                Result.success()
            }
        }
    }

    /**
     * Report progress increase by percent of THIS step.
     *
     * (addProgress() adds flexible weight at main level.)
     */
    private fun updateProgress(percentComplete: Float) {
        // Turns a cumulative fraction of the current step into an increment. For example, with
        // stepWeight 0.1496, a callback at 0.5 that follows one at 0.2 adds 0.3 × 0.1496 ≈ 0.045
        // to progress.
        val diff = percentComplete - lastProgress
        lastProgress = percentComplete
        addProgress(stepWeight, diff)
    }

    private fun logCancelError(e: Throwable) {
        Timber.e(e, "Error cancelling download")
    }

    private fun reportByteProgress(
        bytesRead: Long,
        contentLength: Long,
        done: Boolean
    ) {
        // Assumed size when the content length is unknown
        val roughDownloadMaxBytes = 1024 * 2048L
        // A length of -1 means unknown, so 2,097,152 bytes is assumed; 1,048,576 bytes read then
        // counts as 0.5.
        val maxFileBytes = if (contentLength == -1L) roughDownloadMaxBytes else contentLength
        // The done callback counts the step as whole, whatever byte ratio was reached before it.
        if (done) {
            updateProgress(1f)
        } else {
            updateProgress(bytesRead.toFloat() / maxFileBytes.toFloat())
        }
    }


    private fun downloadAndParse(metadata: ManualMetadata): Result {

        // Only this path subscribes to cancellation, so on the other work types the flag stays
        // false and throwIfCancelled never throws.
        val cancelAction = mDownloadManager.observeCancel(mUuid)
        val cancelSub = cancelAction?.subscribe({ shouldCancel ->
            cancelled = shouldCancel
        }, { e ->
            logCancelError(e)
        })

        return try {
            // Establish folders and caches before using them
            val vinFolder = prepareVinFolder()
            throwIfCancelled()

            ManualDownloadHelper.prepare(applicationContext, metadata, mVin, false)
            // Download and unzip
            try {
                // Download shares are 0.34 × 0.44 ≈ 0.150 for content and 0.65 × 0.44 = 0.286 for
                // graphics. Unzip shares from 0.30 are 0.132 and 0.165, and parsing splits 0.25
                // into 0.125, 0.11 and 0.0125. Together these come to about 0.98 of the bar.
                downloadContent(mVin, metadata, 0.44f)
                // Image failures are caught inside writeCosyImage, so they never reach the catches
                // below.
                downloadCosyImage(vinFolder, metadata)
                unzipArchives(mVin, vinFolder, DOWNLOAD_FLOOR, metadata)
            } catch (io: IOException) {
                Timber.e(io, "Failed to download and unzip content")
                reportFailure(io)
                return Result.failure()
            } catch (n: NoManualCacheDataException) {
                Timber.e(n, "Could not find downloaded content")
                reportFailure(n)
                return Result.failure()
            }

            // Parse the manual
            try {
                parseManual(vinFolder, metadata, BARRIER_WIDTH_FLOOR)
            } catch (ex: Exception) {
                // Only parser and IO failures are reported here; any other exception is rethrown
                // to the outer catches below.
                if (ex is ParserConfigurationException || ex is SAXException || ex is IOException) {
                    Timber.e(ex, "Failed to complete manual parsing")
                    reportFailure(ex)
                    Result.failure()
                } else {
                    throw ex
                }
            }

        } catch (ex: CancelledException) {
            Timber.d("Service has been cancelled, returning early")
            mDownloadManager.finish(mUuid)
            Result.success()
        } catch (ex: Exception) {
            Timber.e(ex, "Unexpected exception during download")
            reportFailure(ex)
            Result.failure()
        } finally {
            // The cancel subscription is disposed on every exit, including the early failure
            // returns.
            cancelSub?.dispose()
        }
    }

    private fun writeCosyImage(cosyUrl: String, cosyImageFile: File) {
        val request = Request.Builder().url(cosyUrl).build()
        try {
            // Zero weight keeps this request's byte callbacks from moving the bar.
            lastProgress = 0f
            stepWeight = 0f
            val response = mOkHttpClient.newCall(request).execute()
            // A non-success code closes the response and throws, which lands in the catch below.
            if (!response.isSuccessful) {
                response.close()
                throw IOException("No cosy image for VIN. Unexpected code $response")
            }
            val body = response.body ?: return
            body.byteStream().use { input ->
                cosyImageFile.outputStream().use { output ->
                    input.copyTo(output)
                    // Forces the written bytes to storage before the stream closes.
                    output.channel.force(true)
                }
            }
        } catch (e: Exception) {
            // Any failure here is only logged, so the manual setup continues without the image; a
            // partly written image is removed, so the placeholder shows instead.
            cosyImageFile.delete()
            Timber.e("Could not save CoSy image: %s", e.localizedMessage)
        }
    }

    private fun downloadContent(vin: String, metadata: ManualMetadata, barrierWidth: Float) {

        val contentZipFile = VinFolders.contentZip(vin, appContext)
        val graphicsZipFile = VinFolders.graphicsZip(vin, appContext)

        throwIfCancelled()

        // Each zip is fetched only when its URL is set, and any existing file is deleted first. A
        // response with no body therefore leaves no file, and unzipArchives later throws
        // NoManualCacheDataException.
        metadata.contentUrl?.let {
            Timber.d("Downloading content zip")
            lastProgress = 0f
            // With barrierWidth 0.44 this is 0.1496 of the bar; the graphics zip below gets 0.286.
            stepWeight = 0.34f * barrierWidth
            if (contentZipFile.exists()) contentZipFile.delete()
            downloadFile("${it}&smartview=1", contentZipFile)

            throwIfCancelled()
        }

        metadata.graphicsUrl?.let {
            Timber.d("Downloading graphic zip")
            lastProgress = 0f
            stepWeight = barrierWidth * 0.65f
            if (graphicsZipFile.exists()) graphicsZipFile.delete()
            downloadFile(it, graphicsZipFile)
            throwIfCancelled()
        }
        throwIfCancelled()
    }

    private fun downloadFile(url: String, file: File) {
        val request = Request.Builder().url(url).build()
        val response = mOkHttpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            // The exception is built while the response is still open; the response is then closed
            // and the exception thrown.
            val error = OkHttpResponseException.fromResponse(response,
                "Unexpected status code"
            )
            response.close()
            throw error
        }
        // A null body returns without creating the file.
        val body = response.body ?: return
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
                output.channel.force(true)
            }
        }
    }

    // determine what's being built and do it.
    private fun evaluateWorkTypeAndStart(
        vin: String, metadata: ManualMetadata, workType: WorkType
    ): Result {
        return when (workType) {
            WorkType.DOWNLOAD_AND_PARSE -> {
                Timber.d("[ManualSetupWorker][evaluateWorkTypeAndStart] calling startDownload")
                // completeProgress runs even when downloadAndParse failed. After reportFailure has
                // errored the subject, RxJava subjects ignore further onNext.
                val result = downloadAndParse(metadata)
                completeProgress()
                result
            }

            WorkType.REPARSE_ONLY -> {
                Timber.d("[ManualSetupWorker][evaluateWorkTypeAndStart] calling reparseManual")
                try {
                    // A null from the store is thrown as a plain Exception, which this branch does
                    // not catch, so doWork's handler reports it.
                    val foundManual = mManualStore.getManual(vin).blockingGet() as Manual?
                    if (foundManual == null) {
                        throw Exception("No manual found for VIN: $vin")
                    } else {
                        // Check for cache data existence
                        if (hasCachedData(appContext, vin, metadata)) {
                            val vinFolder = prepareVinFolder()
                            // A width of 1 splits into 0.35 for unzipping and 0.64 for parsing.
                            val result = reparseManual(foundManual, vinFolder, metadata, 1f)
                            completeProgress()
                            result
                        } else {
                            val msg = "No cached data available for reparse"
                            Timber.e(msg)
                            reportFailure(NoManualCacheDataException(foundManual.vin))
                            Result.failure()
                        }
                    }
                } catch (e: NoManualCacheDataException) {
                    Timber.e(e, "Error re-parsing manual, no cached data available")
                    reportFailure(e)
                    Result.failure()
                }
            }

            WorkType.DOWNLOAD_CONTENT_ONLY -> {
                return try {
                    // Downloads the zips at full width (content 0.34, graphics 0.65) without
                    // unzipping or parsing them.
                    downloadContent(vin, metadata, CACHE_AVAILABLE)
                    completeProgress()
                    Result.success()
                } catch (e: Exception) {
                    reportFailure(e)
                    Result.failure()
                }
            }
        }
    }

    private fun addProgress(weight: Float, percent: Float) {
        // For example, weight 0.25 and percent 0.05 add 0.0125, and then the new total is
        // reported.
        progress += percent * weight
        reportProgress(0, PROGRESS_MAX, progress)
    }

    private fun prepareVinFolder() : File {
        // Calculate destination folder and clear any remaining files
        val reportingVinFolder = VinFolders.vinFolder(this.appContext, mVin)
        // A reparse builds into a sibling folder named after the live one plus "-tmp", so the live
        // manual stays intact until replaceVinFolder swaps the new one in.
        val vinFolder = if (isReparseOnly()) {
            val tempVinFolder = File(reportingVinFolder.parent, "${reportingVinFolder.name}-tmp")
            Timber.d("Using temporary vin folder")
            tempVinFolder
        } else {
            reportingVinFolder
        }

        // An existing folder is purged rather than recreated; mkdir creates only the last level,
        // so the parent must already exist.
        if (vinFolder.exists()) {
            VinFolders.purge(vinFolder)
            Timber.d("Vin folder purged of past files")
        } else {
            vinFolder.mkdir()
            Timber.d("Vin folder created")
        }

        return vinFolder
    }

    /**
     * Walks the tree and invalidates each file in Picasso's cache, so images under the swapped
     * folder are loaded afresh; the files stay on disk.
     */
    private fun deleteFolderContents(folder: File) {
        val files = folder.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                deleteFolderContents(file)
            } else {
                // Invalidate Picasso's cached copy of the image
                Picasso.get().invalidate(file);
            }
        }
    }

    /**
     * Returns false as soon as one required file is missing. For example, with a graphics URL set
     * and no graphics zip, the result is false even when everything else exists.
     */
    private fun hasCachedData(context: Context, vin: String, metadata: ManualMetadata): Boolean {
        // check the manual file
        if (!VinFolders.manualFile(vin, context).exists()) return false

        // check manualCacheFile exists
        val manualCacheFile = VinFolders.vinCacheFile(context, vin)

        // if a content url is set - check ContentZip exists
        val contentZip = VinFolders.contentZip(vin, context)

        // if a graphics url is set - check graphics zip exists
        val graphicsZip = VinFolders.graphicsZip(vin, context)

        return when {
            !manualCacheFile.exists() -> false
            metadata.contentUrl != null && !contentZip.exists() -> false
            metadata.graphicsUrl != null && !graphicsZip.exists() -> false
            else -> true
        }
    }

    private fun isReparseOnly(): Boolean {
        return workType == WorkType.REPARSE_ONLY
    }

    /**
     * Either a missing filename key or a null from ManualMetadata.fromFile throws, and doWork then
     * reports the failure.
     */
    private fun loadMetadata(): ManualMetadata {
        val metadataFilename = inputData.getString(MOBILE_MANUAL_SETUP_WORKER_METADATA_KEY)
            ?: throw Exception("No Metadata filename passed to ManualSetupWorker")
        return ManualMetadata.fromFile(metadataFilename)
            ?: throw Exception("Invalid Metadata passed to ManualSetupWorker")
    }

    private fun completeProgress() {
        // Skips sending a duplicate 1000 when the subject's latest value is already at the
        // maximum.
        if (progressListener?.value == PROGRESS_MAX) return
        progressListener?.onNext(PROGRESS_MAX)
    }

    private fun reportFailure(e: Exception) {
        // onError terminates the subject, so later progress sent to it is dropped; the UUID is
        // finished in the download manager either way.
        progressListener?.onError(e)
        mDownloadManager.finish(mUuid)
    }

    private fun parseManual(
        vinFolder: File,
        metadata: ManualMetadata,
        barrierWidth: Float
    ): Result {
        // Builds the manual, converts its HTML, removes the main XML, then stores the result. With
        // barrierWidth 0.25 the shares are 0.125, 0.11 and 0.0125.
        throwIfCancelled()
        val manualBuilder = ManualBuilder(
            appContext,
            mVin,
            vinFolder,
            metadata,
            { this@ManualSetupWorker.throwIfCancelled() },
            ::addProgress
        )
        mManual = manualBuilder.buildManual(
            0.5f * barrierWidth)
        throwIfCancelled()
        manualBuilder.convertHtmlFiles(vinFolder, 0.44f * barrierWidth,
            screenWidth, density)
        throwIfCancelled()
        // The main XML file is purged and deleted once building and conversion are done.
        purgeXml(vinFolder)
        addProgress(barrierWidth, IMAGE_WEIGHT)

        throwIfCancelled()

        if (isReparseOnly()) {
            val manualName = mManual.vin
            // An empty VIN here reports failure but returns success, and the temporary folder is
            // left where it is.
            if (manualName.isEmpty()) {
                reportFailure(IllegalStateException("Attempting to update a Manual with no existing Manual object"))
                return Result.success()
            }

            val proposedFolderName = VinFolders.vinFolder(this.appContext, manualName)
            // The "-tmp" name makes the temporary folder differ from the live folder for the same
            // VIN.
            if (vinFolder != proposedFolderName) {
                replaceVinFolder(vinFolder, proposedFolderName)
            }
        }

        Timber.d("Download Complete")

        // A reparse updates the stored manual, while a fresh download adds it.
        if (isReparseOnly()) {
            mManualStore.updateManual(mManual)
        } else {
            mManualStore.addManual(mManual, this.appContext)
        }

        mPdfStore.reloadCache()

        // The UUID is finished here on success; the caller's completeProgress then sends the final
        // 1000.
        mDownloadManager.finish(mUuid)

        return Result.success()
    }

    private fun purgeXml(vinFolder: File) {
        val xmlFile = VinFolders.mainXmlFile(vinFolder)
        VinFolders.purge(xmlFile)
        xmlFile.delete()
        Timber.d("Purged XML in VIN folder: $vinFolder")
    }

    /**
     * Extracts the cached zips again and parses them with the width split 0.35 and 0.64. Parser
     * and IO errors are not caught on this path and go to doWork's handler.
     */
    private fun reparseManual(
        manual: Manual,
        vinFolder: File,
        metadata: ManualMetadata,
        barrierWidth: Float
    ): Result {
        // Re-unzip all the data
        unzipArchives(
            manual.vin,
            vinFolder,
            barrierWidth * .35f,
            metadata
        )
        return parseManual(
            vinFolder,
            metadata,
            barrierWidth * 0.64f
        )
    }

    private fun replaceVinFolder(
        vinFolder: File,
        reportingVinFolder: File
    ) {
        // Only when a live folder exists is its CoSy image carried into the new folder and the old
        // folder removed. The temporary folder is then renamed to the live path.
        if (reportingVinFolder.exists()) {
            VinFolders.parentFolder(vinFolder).mkdirs()
            // copy to be replaced file
            val target =
                VinFolders.cosyImageFile(vinFolder)
            val source =
                VinFolders.cosyImageFile(reportingVinFolder)
            // The existing cosy image, if any, is carried into the new folder. copyTo throws if
            // the target already exists.
            if (source.exists()) source.copyTo(target, false)
            VinFolders.purge(reportingVinFolder)
            reportingVinFolder.delete()
        }
        vinFolder.renameTo(reportingVinFolder)
        // Clears Picasso's cached copies of the files now under the live path.
        deleteFolderContents(reportingVinFolder)
    }

    private fun throwIfCancelled() {
        if (cancelled) throw CancelledException()
    }

    private fun unzipArchives(
        vin: String,
        vinFolder: File,
        barrierWidth: Float,
        metadata: ManualMetadata) {

        // A zip is required only when its URL is set.
        val hasContent = metadata.contentUrl != null
        val hasGraphics = metadata.graphicsUrl != null
        val contentZip = VinFolders.contentZip(vin, appContext)
        val graphicsZip = VinFolders.graphicsZip(vin, appContext)

        // Validate zip existence
        when {
            // Both zips are checked before either is extracted, so a missing graphics zip fails
            // before any content is unpacked.
            hasContent && !contentZip.exists() -> {
                Timber.e("Content zip does not exist for VIN: $vin")
                throw NoManualCacheDataException(vin)
            }
            hasGraphics && !graphicsZip.exists() -> {
                Timber.e("Graphics zip does not exist for VIN: $vin")
                throw NoManualCacheDataException(vin)
            }
        }


        if (hasContent) {
            Timber.d("Unzipping content zip")
            // With barrierWidth 0.30, content gets 0.132 and graphics 0.165 of the bar.
            ZipExtractor.unzipFile(
                contentZip, vinFolder,
                0.44f * barrierWidth, ::addProgress
            )
        }

        if (hasGraphics) {
            Timber.d("Unzipping graphics zip")
            ZipExtractor.unzipFile(
                graphicsZip, vinFolder,
                barrierWidth * 0.55f, ::addProgress
            )
        }

        throwIfCancelled()
        Timber.d("Unzipping html zip")
        // The HTML archive comes from a stream chosen by the feature flag; it is always extracted,
        // with no progress reported for it.
        ZipExtractor.unzipStream(
            VinFolders.htmlZipStream(this.appContext, FeatureFlags.htmlVariant()),
            VinFolders.htmlDestination(vinFolder)
        )

    }

    fun reportProgress(floor: Int, max: Int, percentComplete: Float) {

        // This class only ever passes floor 0. For example, progress 0.5 gives 500, while anything
        // at or above 0.99 gives 990, so only completeProgress reaches 1000.
        val clampedProgress = percentComplete.coerceIn(0f, DOWNLOAD_MAX)
        val calculatedProgress = (floor + ((max - floor) * clampedProgress)).toInt()
        progressListener?.onNext(calculatedProgress)
    }

    /**
     * Runs only when the metadata has a CoSy URL, and creates the parent folder before writing the
     * image.
     */
    private fun downloadCosyImage(
        vinFolder: File,
        metadata: ManualMetadata
    ) {

        // The CoSy image is downloaded separately from the manual content
        metadata.cosyImageUrl?.let { cosyUrl ->
            VinFolders.parentFolder(vinFolder).mkdirs()
            writeCosyImage(cosyUrl, VinFolders.cosyImageFile(vinFolder))
        }
    }

    private fun progressInterceptor(
        chain: Interceptor.Chain,
        progressListener: ProgressResponseBody.ProgressListener
    ): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Each response that has a body is rebuilt around ProgressResponseBody, so reads from that
        // body report bytes to the listener.
        val body = response.body ?: return response
        return response.newBuilder()
            .body(
                ProgressResponseBody(body, progressListener)
            ).build()
    }

}

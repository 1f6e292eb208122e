/*
 * Downloads the PDF for a manual's metadata into a randomly named file in the manual's PDF folder,
 * then records the saved path in the metadata repository. start stores the UUID, subscribes to the
 * download manager's progress subject for that UUID and keeps the metadata. It then calls
 * beginDownload, which launches a coroutine on the main scope that streams the body on the IO
 * dispatcher. A network interceptor wraps each response body, so read progress flows through
 * reportProgress into the subject as whole percentages. A failure or a cancel deletes the partial
 * file and removes the UUID from the download manager.
 */
package animation

import io.reactivex.subjects.BehaviorSubject
import kotlin.ranges.coerceAtMost
import android.content.Context
import brand.FileStorage
import download.DownloadManager
import logging.Logger
import network.ProgressResponseBody
import app.repository.ManualStore
import app.repository.PdfMetadataRepository
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.model.inject.DriversGuideComponent
import com.sysalio.driversguidecore.model.data.PdfMetadata
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class PdfDownloader(appContext: Context) {
    private val context = appContext
    /**
     * Coroutines start on the main dispatcher; fetchPdfSuspend moves the network and disk work to
     * IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val httpClient: OkHttpClient
    /**
     * Set by beginDownload; cancel cancels it and clears it once it has finished.
     */
    private var downloadJob: Job? = null
    private var downloadFolder: File? = null
    private var pdfFile: File? = null
    /**
     * Assigned only in start; handleError, beginDownload and cancel read it, so calling them
     * before start throws UninitializedPropertyAccessException.
     */
    private lateinit var mUuid: UUID
    /**
     * Progress subject from the download manager; it receives percentages from 0 to 100, 1000 on
     * success, and the exception on an IOException.
     */
    private var listener: BehaviorSubject<Int>? = null
    private lateinit var mPdfMetadata: PdfMetadata
    @Inject lateinit var mDownloadManager: DownloadManager
    @Inject lateinit var dataStore: ManualStore
    @Inject lateinit var mPdfStore: PdfMetadataRepository

    init {
        (DriversGuideApplication.get(appContext) as DriversGuideComponent).inject(this)

        val progressListener = object : ProgressResponseBody.ProgressListener {
            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                reportProgress(bytesRead, contentLength, done)
            }
        }

        val builder = OkHttpClient.Builder()
        val timeout = 60L // seconds
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)
        // Registered as a network interceptor, so each response this client receives has its body
        // wrapped before fetchPdfSuspend reads it.
        builder.addNetworkInterceptor(
            Interceptor { chain ->
                interceptProgress(progressListener, chain)
            }
        )
        httpClient = builder.build()
    }

    private fun interceptProgress(progressListener: ProgressResponseBody.ProgressListener, chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request goes out unchanged and only the response is replaced; a null body is
        // returned as is, without progress reporting.
        var response = chain.proceed(request)
        val body = response.body

        if (body != null) {
            response = response.newBuilder()
                .body(ProgressResponseBody(body, progressListener))
                .build()
        }

        return response
    }

    companion object {
        const val MB_CONTENT_LEN_ESTIMATE = 12L
        /**
         * Used as the denominator when the server sends no length: 12 * 1024 * 1024 = 12,582,912
         * bytes.
         */
        const val EXPECTED_CONTENT_LENGTH = MB_CONTENT_LEN_ESTIMATE * 1024L * 1024L
    }

    private fun handleError(e: Exception) {
        // The subject receives the error before the entry is removed from the download manager.
        listener?.onError(e)
        mDownloadManager.remove(mUuid)
    }

    /**
     * Delete file if it exists
     *
     * @param file the file to delete
     */
    private fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * Ensure the directory where PDF files should live exists.
     * Creates the directory if necessary.
     *
     * @return the directory containing pdfs
     */
    private fun ensureDownloadFolder(): File {
        // Relies on beginDownload having set pdfFile just before this call. If mkdirs fails, only
        // a warning is logged; the later createNewFile in that folder then throws an IOException.
        val pdfFolder = FileStorage.folderOf(pdfFile)
        if (!pdfFolder.exists()) {
            if (pdfFolder.mkdirs()) {
                Logger.info("PDF folder created")
            } else {
                Logger.warn("PDF folder could not be created")
            }
        } else {
            Logger.info("PDF folder already exists")
        }
        return pdfFolder
    }


    private suspend fun fetchPdfSuspend(pdfMetadata: PdfMetadata, pdfFile: File) {
        val saveFile = pdfFile
        withContext(Dispatchers.IO) {
            val url = pdfMetadata.downloadUrl
            if (url != null) {
                // createNewFile returns false if the file already exists. In that case nothing is
                // downloaded and an error is logged and thrown.
                if (pdfFile.createNewFile()) {
                    val request = Request.Builder()
                        .url(url)
                        .build()

                    var call: Call? = null
                    try {
                        // Checks for cancellation before the request is sent, and again after each
                        // buffer in the copy loop, so a cancel stops the download within one
                        // buffer.
                        ensureActive()
                        call = httpClient.newCall(request)
                        val response = call.execute()

                        if (!response.isSuccessful) {
                            response.close()
                            throw IOException("Unexpected code $response")
                        }

                        response.body?.let {
                            it.byteStream().use { inputStream ->
                                FileOutputStream(saveFile).use { output ->
                                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                    var read = inputStream.read(buffer)
                                    while (read >= 0) {
                                        ensureActive()
                                        output.write(buffer, 0, read)
                                        read = inputStream.read(buffer)
                                    }
                                    ensureActive()
                                    // Forces the written bytes to storage before the path is
                                    // recorded, so a stored filePath points to a complete file.
                                    output.channel.force(true)
                                }
                            }
                        } ?: throw IOException("Unexpected code $response")

                        pdfMetadata.filePath = pdfFile.path
                        mPdfStore.updatePdfMetadata(pdfMetadata)
                    } finally {
                        // Runs on success, failure and cancellation alike, so the call is always
                        // cancelled once the body has been read or abandoned.
                        call?.cancel()
                    }
                } else {
                    Logger.error("Couldn't create PDF file")
                    throw IOException("Couldn't create PDF file")
                }
            } else {
                Logger.error("Couldn't create PDF file, pdf url is null")
                throw IOException("Couldn't create PDF file, pdf url is null")
            }
        }
    }

    private fun beginDownload() {

        try {
            // A missing manual is turned into a NullPointerException on purpose; the catch below
            // logs it and removes the UUID. Any other NullPointerException in this block takes the
            // same path.
            val manual = mPdfMetadata.manual ?: throw NullPointerException()

            val manualName = manual.vin

            // The per-VIN file only locates the folder. The bytes go to a new UUID-named file in
            // that folder, so an earlier file does not make createNewFile fail.
            pdfFile = FileStorage.pdfFileFor(context, manualName)
            downloadFolder = ensureDownloadFolder()

            // Build the UUID-based PDF file within the download folder.
            val fileName = "${UUID.randomUUID()}.pdf"
            val downloadMetadataFile = File(downloadFolder, fileName)

            downloadJob = scope.launch {
                try {
                    fetchPdfSuspend(mPdfMetadata, downloadMetadataFile)
                } catch (e: IOException) {
                    Logger.error(e, "Failed to download pdfs")
                    handleError(e)
                    deleteFile(downloadMetadataFile)
                    return@launch
                } catch (e: CancellationException) {
                    Logger.info("Service has been cancelled, returning early")
                    // A file already stored in the metadata (the cancel came after the copy) stays.
                    if (mPdfMetadata.filePath != downloadMetadataFile.path) deleteFile(downloadMetadataFile)
                    mDownloadManager.remove(mUuid)
                    return@launch
                } finally {
                    // Calls cancel() with no UUID, which cancels this job if it is still active
                    // and schedules the client shutdown for when it ends; the lines below do not
                    // suspend, so on success they still run.
                    cancel()
                }

                listener?.onNext(1000)
                Logger.info("Successfully downloaded PDF")
                mDownloadManager.remove(mUuid)
            }

        } catch (e: NullPointerException) {
            Logger.error("pdf metadata has no associate manual")
            mDownloadManager.remove(mUuid)
        }
    }

    private fun reportProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // Example: with an unknown length (-1), 6,291,456 bytes read give 0.5, reported as 50.
        // Past 12 MB the fraction exceeds 1 and is clamped, so 100 is reported; a done update
        // always reports 100.
        val adjustedLength = if (contentLength == -1L) EXPECTED_CONTENT_LENGTH else contentLength
        if (done) {
            reportFraction(1f)
        } else {
            reportFraction(bytesRead / adjustedLength.toFloat())
        }
    }

    private fun reportFraction(percent: Float) {
        reportPercent(percent.coerceAtMost(1f))
    }

    private fun reportPercent(percent: Float) {
        // toInt truncates, so 0.999 becomes 99, and only a fraction of exactly 1 reports 100.
        val percentToReport = (100 * percent).toInt()
        listener?.onNext(percentToReport)
    }

    fun start(uuid: UUID, metadata: PdfMetadata) {
        // Set first because every error path removes this UUID from the download manager; the
        // subject and the metadata must also be in place before beginDownload reads them.
        this.mUuid = uuid
        // Start listening for download progress events
        listener = mDownloadManager.observe(uuid)
        this.mPdfMetadata = metadata

        beginDownload()
    }

    fun cancel(uuid: UUID? = null) {
        // A non-null argument only turns this step on; stop and remove use the stored mUuid, not
        // the value passed in.
        uuid?.let {
            mDownloadManager.stop(this.mUuid)
            mDownloadManager.remove(this.mUuid)
        }
        // Skipped when there is no job or it is already cancelled, so repeated calls do not shut
        // the client down twice.
        downloadJob?.takeIf { !it.isCancelled }?.let {
            it.cancel()
            Logger.debug("pdf download job cancelled")
            // Waits for the job to finish its catch and finally blocks before clearing it. It then
            // shuts down the dispatcher's executor and evicts pooled connections off the main
            // thread; a failure there is only logged.
            scope.launch {
                downloadJob?.join()
                downloadJob = null
                withContext(Dispatchers.Default) {
                    try {
                        Logger.debug("pdf mOkHttpClient shutdown and evictAll")
                        httpClient.dispatcher.executorService.shutdown()
                        httpClient.connectionPool.evictAll()
                    } catch (e: Exception) {
                        Logger.error(e, "unable to clear mOkHttpClient")
                    }
                }
            }
        }
    }

}

/*
 * Downloads every animation of a manual into a freshly purged local folder and reports progress on
 * a per-download subject, using a 0..1000 scale. start looks up the manual by vin and takes the
 * progress subject from DownloadManager. startDownload then subscribes to the cancel status,
 * prepares the folder and launches a coroutine that fetches each file with a dedicated
 * OkHttpClient. The client's interceptor wraps each response body, so byte counts flow through
 * onNetworkProgress into the progressBase..progressLimit window set for the current file. The
 * coroutine's finally block always calls cancelDownload, which stops the job and shuts the client
 * down; start must run first because uuid and manual are lateinit.
 */
package animation

import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import kotlin.ranges.coerceAtMost
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import android.content.Context
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.model.inject.DriversGuideComponent
import com.sysalio.driversguide.service.CancelledException
import com.sysalio.driversguidecore.model.data.AnimationEntry as AnimationFile
import com.sysalio.driversguidecore.model.data.Manual
import download.DownloadManager
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ProgressResponseBody
import app.repository.ManualStore as ManualRepository
import util.AnimationFileUtils
import app.brand.AnimationRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Use this class for downloading animations in manuals
 * This does not attempt to resume downloads when animations partly download.
 */
class AnimationDownloader(private val appContext: Context) {

    /**
     * Filled by the component injection in init, so it is usable from construction onward.
     */
    @Inject
    lateinit var mManualStore: ManualRepository

    @Inject
    lateinit var mDownloadManager: DownloadManager

    /**
     * Work starts on the main dispatcher; downloadAnimations moves the blocking network and file
     * I/O to Dispatchers.IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private lateinit var manual: Manual

    private var baseFolder: File? = null
    private var animationFolder: File? = null

    /**
     * Set only by start; reading it before start throws.
     */
    private lateinit var uuid: UUID
    private val okHttpClient: OkHttpClient

    private var subscription: Disposable? = null
    private var progressListener: BehaviorSubject<Int>? = null
    private var downloadJob: Job? = null

    /**
     * Written by the cancelledStatus subscription and checked by throwIfCancelled after each file,
     * so a cancel request takes effect between files rather than mid-copy.
     */
    private var cancelled = false
    /**
     * Bounds of the progress range the file being downloaded may fill; downloadAnimations resets
     * them before each request.
     */
    private var progressBase = 0
    private var progressLimit = 0

    companion object {
        // Assumed response size when the response has no content length
        private const val APPROX_SIZE = 12 * 1024 * 1024L // 12 MiB
    }

    /**
     * Injection has to happen before anything touches mManualStore or mDownloadManager.
     */
    init {
        (DriversGuideApplication.component(appContext) as DriversGuideComponent).inject(this)

        val progressListener = ProgressResponseBody.ProgressListener { bytesRead, contentLength, done ->
            onNetworkProgress(bytesRead, contentLength, done)
        }

        this.okHttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor {
                // Runs for every call on this client, replacing the body with one that reports
                // bytes read.
                interceptRequest(progressListener, it)
            }.build()
    }

    /**
     * Builds a list of [AnimationFile]s for all animations in the manual data that need to be downloaded
     */
    private fun buildAnimationList(): List<AnimationFile> {
        val animations = mutableListOf<AnimationFile>()

        // Each manual animation is converted through AnimationRepository, and the result has one
        // entry per animation in the same order.
        animations.addAll(manual.animations.map {
            AnimationRepository.instance.toManualData(it)
        })

        return animations
    }

    /**
     * Creates the folder for the animations, or purges it if it already exists
     */
    private fun prepareAnimationFolder(): File {
        val localFolder = AnimationFileUtils.folderFor(baseFolder)

        // An existing folder is emptied so stale files from an earlier run cannot survive. A
        // failed mkdirs is only logged, and the folder is returned regardless.
        when {
            localFolder.exists() -> {
                AnimationFileUtils.purge(localFolder)
                Timber.d("Animation folder purged of past files")
            }

            localFolder.mkdirs() -> Timber.d("Animation folder created")
            else -> Timber.w("Animation folder could not be created")
        }

        return localFolder
    }

    private fun startDownload() {
        // If the manager returns no flowable, there is no subscription and cancelled stays false.
        val flowable = mDownloadManager.cancelledStatus(uuid)
        subscription = flowable?.subscribe(
            Consumer<Any> { o -> cancelled = o as Boolean },
            Consumer<Throwable> { t -> Timber.e(t, "Error retrieving download status") }
        )

        baseFolder = AnimationFileUtils.manualDirectory(appContext, manual.folderName)
        animationFolder = prepareAnimationFolder()

        val animationsToDownload = buildAnimationList()

        downloadJob = scope.launch {
            try {
                // Files fill only 0..998; 1000 is emitted after updateManual has stored the new
                // local paths.
                downloadAnimations(animationsToDownload, 0, 998)
                mManualStore.updateManual(manual)
                progressListener?.onNext(1000)
                Timber.d("Successfully downloaded all animations")
                mDownloadManager.remove(uuid)
            } catch (ex: UnknownHostException) {
                Timber.e(ex, "Failed to download animations")
                handleFailure(ex)
            } catch (ex: IOException) {
                Timber.e(ex, "Failed to download animations")
                handleFailure(ex)
            } catch (ex: CancelledException) {
                Timber.d("Service has been cancelled, returning early")
                mDownloadManager.remove(uuid)
            } catch (ex: CancellationException) {
                Timber.d(ex, "Service has been cancelled, returning early")
                mDownloadManager.remove(uuid)
            } finally {
                // cancelDownload is called without an argument here, so it stops the job and
                // client but does not call cancel on the manager.
                subscription?.dispose()
                cancelDownload()
            }
        }
    }

    private fun handleFailure(ex: Exception) {
        // onError terminates the subject, so no later progress values reach subscribers.
        progressListener?.onError(ex)
        mDownloadManager.remove(uuid)
    }

    private fun interceptRequest(
        progressListener: ProgressResponseBody.ProgressListener,
        chain: Interceptor.Chain
    ): Response {
        // Responses without a body are returned unchanged and report no progress.
        val originalResponse = chain.proceed(chain.request())
        val responseBody = originalResponse.body
        responseBody?.let {
            return originalResponse.newBuilder()
                .body(ProgressResponseBody(it, progressListener))
                .build() ?: originalResponse
        }
        return originalResponse
    }

    private fun onNetworkProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // Normally we could do something like roundToInt(100 * bytesRead.toFloat() / contentLength)
        // which would give us a value of 0..100
        // here we could not rely on the header content length being sent in the reponse,
        // therefore we default it to a large value and adjust from that
        val size = if (contentLength == -1L) APPROX_SIZE else contentLength

        if (done) {
            updateProgress(1.0f)
        } else {
            updateProgress(bytesRead.toFloat() / size)
        }
    }

    @Throws(CancelledException::class)
    private fun throwIfCancelled() {
        if (cancelled) {
            throw CancelledException()
        }
    }

    private fun updateProgress(progress: Float) {
        // The cap keeps a file from reporting past its window. Example: base 0, limit 332,
        // progress 0.5 gives 166.
        reportProgress(progressBase, progressLimit, 1f.coerceAtMost(progress))
    }

    private fun reportProgress(min: Int, max: Int, progress: Float) {
        // toInt truncates, so the value never rounds up into the next file's range.
        progressListener?.onNext((min + (max - min) * progress).toInt())
    }

    /**
     * Cancels a previously started animation download.
     */
    fun cancelDownload(uuid: UUID? = null) {
        // Any non-null argument only acts as a flag; the uuid stored by start is the one cancelled
        // and removed.
        if (uuid != null) {
            mDownloadManager.cancel(this.uuid)
            mDownloadManager.remove(this.uuid)
        }

        // The job is cancelled, then a separate coroutine waits for it to finish before shutting
        // down the client's executor and evicting pooled connections off the main thread.
        downloadJob?.let { job ->
            if (!job.isCancelled) {
                downloadJob?.cancel()

                Timber.i("animation download job cancelled")

                scope.launch {
                    downloadJob?.join()
                    downloadJob = null

                    withContext(Dispatchers.Default) {
                        try {
                            Timber.i("animation mOkHttpClient shutdown and evictAll")
                            okHttpClient.dispatcher.executorService.shutdown()
                            okHttpClient.connectionPool.evictAll()
                        } catch (e: Exception) {
                            Timber.e(e, "unable to clear mOkHttpClient")
                        }
                    }
                }
            }
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun downloadAnimations(
        animationsToDownload: List<AnimationFile>,
        progressMin: Int,
        progressMax: Int
    ) {
        // For a manual without animations nothing is downloaded, and startDownload goes straight
        // to saving and emitting 1000.
        if (manual.animations.isEmpty()) {
            return
        }

        // Example: three animations over 0..998 give filePart 332.67, so progressWeight is 332.
        val animationCount = manual.animations.size.toFloat()
        val range = progressMax - progressMin
        val filePart = range * (1 / animationCount) // to keep it readable
        val progressWeight = filePart.toInt()

        var call: Call? = null

        try {
            withContext(Dispatchers.IO) {
                for (it in animationsToDownload) {
                    // Entries without a url are skipped and get no progress range.
                    val url = it.url ?: continue

                    // Each file starts from the subject's last value. After a first file completes
                    // at 332, the next range is 332..664; if the subject has no value yet, it
                    // starts at 0.
                    progressBase = progressListener?.value ?: 0
                    progressLimit = progressBase + progressWeight

                    val localFile = File(animationFolder, it.fileName)
                    // The file exists, empty, even if the request then fails.
                    localFile.createNewFile()

                    val request = Request.Builder()
                        .url(url)
                        .build()

                    // Stops before opening a connection if the coroutine was cancelled.
                    ensureActive()

                    call = okHttpClient.newCall(request)
                    // Blocks this IO thread; progress callbacks fire while copyTo reads the
                    // wrapped body.
                    val response = call?.execute()
                    if (response == null) {
                        throw IOException("Unexpected code $response")
                    }

                    if (!response.isSuccessful) {
                        throw IOException("Unexpected code $response")
                    }

                    // write stream
                    response.body?.let { body ->
                        body.byteStream().use { source ->
                            FileOutputStream(localFile).use { output ->
                                source.copyTo(output)
                                // Flushes the written bytes to storage before the path is recorded
                                // on the entry.
                                output.channel.force(true)
                            }
                        }
                    }

                    // Stores the path relative to baseFolder by cutting its path text. Example:
                    // base /m and file /m/anim/a.mp4 give /anim/a.mp4.
                    val localPath = localFile.path.replace(baseFolder?.path ?: "", "")

                    it.animation.localPath = localPath

                    // cancelled
                    throwIfCancelled()

                    ensureActive()
                }
            }
        } finally {
            // Cancels the most recent call on any exit, including cancellation or an exception.
            call?.cancel()
        }
    }

    /**
     * Start to download manual animations and set the listener for progress updates
     *
     * @param uuid          a uuid for download management
     * @param vin           a vin for identification of the manual
     */
    fun start(uuid: UUID, vin: String) {
        this.uuid = uuid

        // Blocks the calling thread until the store answers; the nullable cast lets a missing
        // manual end start early with no progress emitted.
        val manualOpt = mManualStore.getManual(vin).blockingGet() as Manual?
        if (manualOpt == null) {
            Timber.e("animation download requires a manual, no manual found for vin")
            return
        }

        manual = manualOpt
        // The subject has to be in place before startDownload, or progress and completion are
        // never published.
        progressListener = mDownloadManager.progressSubject(this.uuid)
        startDownload()
    }
}

package download

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Keeps the state of the downloads running in the background (manual setup, videos, PDFs), each
 * under the id it was created with: its progress (0..1000 for a manual, which ends at 1000, or an
 * error), whether it has been cancelled, whether it has finished, and when it started. Screens
 * observe a download by its id while the work that runs it reports to it. Callers name the same
 * operations in several ways; each name below is one a caller uses.
 */
class DownloadManager {

    private class Download {
        val startTime = System.currentTimeMillis()
        val progress: BehaviorSubject<Int> = BehaviorSubject.create()
        val cancelled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
        val finished: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    }

    private val downloads = ConcurrentHashMap<UUID, Download>()

    /** Registers a new download and returns its id. */
    fun createId(): UUID {
        val uuid = UUID.randomUUID()
        downloads[uuid] = Download()
        return uuid
    }

    fun generateUuid(): UUID = createId()
    fun newUuid(): UUID = createId()
    fun createDownloadId(): UUID = createId()
    fun newDownloadId(): UUID = createId()
    fun registerDownload(): UUID = createId()

    /** The progress of a download, which its work reports to; null for an unknown id. */
    fun progressSubject(uuid: UUID): BehaviorSubject<Int>? = downloads[uuid]?.progress

    fun observe(uuid: UUID): BehaviorSubject<Int>? = progressSubject(uuid)
    fun getProgress(uuid: UUID): Observable<Int>? = progressSubject(uuid)
    fun observeProgress(uuid: UUID): Observable<Int>? = progressSubject(uuid)

    /** Whether the download has been cancelled; true once it is. Null for an unknown id. */
    fun getProgressSubject(uuid: UUID): Subject<Boolean>? = downloads[uuid]?.cancelled

    fun observeCancel(uuid: UUID): Observable<Boolean>? = getProgressSubject(uuid)
    fun cancelledStatus(uuid: UUID): Observable<Boolean>? = getProgressSubject(uuid)

    /** Asks the work running the download to stop; it checks between its steps. */
    fun cancel(uuid: UUID) {
        downloads[uuid]?.cancelled?.onNext(true)
    }

    fun stop(uuid: UUID) = cancel(uuid)

    fun getFinishedSubject(uuid: UUID): BehaviorSubject<Boolean>? = downloads[uuid]?.finished

    /** Marks the download finished; its state stays readable until it is removed. */
    fun finish(uuid: UUID) {
        downloads[uuid]?.finished?.onNext(true)
    }

    fun markFinished(uuid: UUID) = finish(uuid)

    /** Forgets the download. */
    fun remove(uuid: UUID) {
        downloads.remove(uuid)
    }

    fun removeDownload(uuid: UUID) = remove(uuid)

    /** When the download was registered (ms since the epoch); 0 for an unknown id. */
    fun getStartTime(uuid: UUID): Long = downloads[uuid]?.startTime ?: 0L

    /**
     * Suspends until the download reaches 1000 (true) or fails (false); an unknown id, or a
     * progress that ends without reaching 1000, gives false.
     */
    suspend fun awaitDownload(uuid: UUID): Boolean {
        val progress = progressSubject(uuid) ?: return false
        return suspendCancellableCoroutine { continuation ->
            val subscription = progress.filter { it == PROGRESS_DONE }.map { true }.first(false)
                .subscribe({ continuation.resume(it) }, { continuation.resume(false) })
            continuation.invokeOnCancellation { subscription.dispose() }
        }
    }

    companion object {
        const val PROGRESS_DONE = 1000
    }
}

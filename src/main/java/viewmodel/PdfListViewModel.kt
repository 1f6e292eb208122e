package viewmodel

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pdf.list.PdfListAdapter
import app.repository.PdfMetadataRepository
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguidecore.model.data.PdfMetadata
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * The PDF manuals of the current manual: the list's adapter (a row downloads or opens its PDF),
 * the PDFs whose download failed, and the edit mode, in which rows are selected and leaving it with
 * "done" deletes the selected downloads.
 */
class PdfListViewModel(context: Context?) : BaseObservable() {
    private val appContext: Context = requireNotNull(context).applicationContext
    private val component = DriversGuideApplication.getComponent(appContext)
    private val pdfStore: PdfMetadataRepository = component.pdfMetadataRepository
    private val downloadFailed = PublishSubject.create<PdfMetadata>()
    private val editMode = BehaviorSubject.createDefault(false)
    private val manualSubscription: Disposable

    val adapter = PdfListAdapter(downloadFailed)

    /** Stops the downloads the rows started. */
    val listController = ListController()

    inner class ListController {
        fun release() = adapter.cancelAllDownloads().also { manualSubscription.dispose() }
    }

    init {
        manualSubscription = component.manualStore.getCurrentManual()
            .flatMap { manual -> pdfStore.getPdfsForManual(manual as com.sysalio.driversguidecore.model.data.Manual) }
            .subscribe({ pdfs -> adapter.setPdfs(pdfs as List<*>) }, { e -> Timber.e(e as Throwable, "Failed to read the PDF manuals") })
    }

    fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(appContext)

    /** The PDFs whose download failed. */
    fun pdfMetadata(): Observable<PdfMetadata> = downloadFailed

    fun editModeState(): Observable<Boolean> = editMode

    fun setEditMode(enable: Boolean) {
        editMode.onNext(enable)
        adapter.setSelectable(enable)
    }

    /** Deletes the selected downloaded PDFs; their rows go back to "not downloaded". */
    fun clearEditMode() {
        for (pdf in adapter.selectedPdfs) {
            val metadata = pdf as PdfMetadata
            if (!metadata.filePath.isNullOrBlank()) {
                pdfStore.deletePdfMetadata(metadata)
                metadata.filePath = null
            }
        }
        adapter.notifyDataSetChanged()
    }
}

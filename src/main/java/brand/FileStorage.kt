package brand

import android.content.Context
import app.brand.ManualFiles
import java.io.File

/**
 * Where the PDF manuals of a manual are kept: files/manuals/<vin>/pdf, one file per downloaded
 * PDF.
 */
object FileStorage {
    private const val PDF_FOLDER = "pdf"

    /** The manual's PDF file; the downloads are stored beside it, in its folder. */
    @JvmStatic
    fun pdfFileFor(context: Context, vin: String): File =
        File(File(ManualFiles.getManualDirectory(context, vin), PDF_FOLDER), "manual.pdf")

    @JvmStatic
    fun folderOf(file: File?): File = requireNotNull(file).parentFile!!
}

package util

import android.content.Context
import app.brand.ManualFiles
import java.io.File

/**
 * Where the videos of a manual are downloaded to: the animations folder of the manual's directory.
 */
object AnimationFileUtils {

    @JvmStatic
    fun manualDirectory(context: Context, vin: String): File = ManualFiles.getManualDirectory(context, vin)

    @JvmStatic
    fun folderFor(manualDirectory: File?): File = ManualFiles.INSTANCE.getAnimationsDirectory(manualDirectory)

    /** Deletes what the folder holds and keeps the folder. */
    @JvmStatic
    fun purge(folder: File) {
        folder.listFiles()?.forEach { ManualFiles.INSTANCE.deleteRecursively(it) }
    }
}

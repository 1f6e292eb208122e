package app.brand;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import kotlin.io.FilesKt;

/**
 * Where a manual's files live. Each manual has a directory named by its VIN under the app's
 * files: the unpacked content (main document, context map, the xml source folder), the built
 * html pages, the images, the videos and the cover picture. Targets name a page as
 * "folder/page.html#anchor".
 */
public final class ManualFiles {
    public static final ManualFiles INSTANCE = new ManualFiles();

    private static final String MANUALS = "manuals";
    private static final String MAIN_DOCUMENT = "main.xml";
    private static final String CONTEXT_MAP = "ctxmap.mml";
    private static final String SOURCE_FOLDER = "xml";
    private static final String OUTPUT_FOLDER = "html";
    private static final String IMAGE_FOLDER = "images";
    private static final String ANIMATION_FOLDER = "animations";
    private static final String COSY_IMAGE = "cosy.png";

    private ManualFiles() {
    }

    public static File getManualDirectory(Context context, String vin) {
        return new File(new File(context.getFilesDir(), MANUALS), vin);
    }

    /**
     * Where the html pages are read from; the manual builder writes them there.
     */
    public static File getContentDirectory(File manualDirectory) {
        return new File(manualDirectory, OUTPUT_FOLDER);
    }

    public static File getOutputFolder(File manualDirectory) {
        return getContentDirectory(manualDirectory);
    }

    public static File getImageDirectory(File manualDirectory) {
        return new File(manualDirectory, IMAGE_FOLDER);
    }

    public static File getCosyImageFile(File manualDirectory) {
        return new File(manualDirectory, COSY_IMAGE);
    }

    /**
     * The page file a target names: "xml/abc.html#top" gives "abc.html".
     */
    public static String getFileName(String target) {
        int anchor = target.indexOf('#');
        String path = anchor >= 0 ? target.substring(0, anchor) : target;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The anchor of a target with its "#", or "" when it has none.
     */
    public static String getAnchor(String target) {
        int anchor = target.indexOf('#');
        return anchor >= 0 ? target.substring(anchor) : "";
    }

    public static String toFileUrl(String absolutePath) {
        return "file://" + absolutePath;
    }

    public static boolean isHtmlFile(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".html") || name.endsWith(".htm");
    }

    /**
     * The page a source file becomes: its name without extension, as an html file.
     */
    public static String getBaseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".html";
    }

    /**
     * Where the metadata of a manual being set up is cached.
     */
    public final File getMetadataCacheFile(Context context, String vin) {
        return new File(context.getCacheDir(), vin + ".metadata");
    }

    /**
     * Where older versions kept a manual: straight under the app's files.
     */
    public final File getLegacyManualDirectory(String vin, Context context) {
        return new File(context.getFilesDir(), vin);
    }

    public final File getAnimationsDirectory(File manualDirectory) {
        return new File(manualDirectory, ANIMATION_FOLDER);
    }

    public final File getSourceFolder(File manualDirectory) {
        return new File(manualDirectory, SOURCE_FOLDER);
    }

    public final File resolveFile(File directory, String fileName) {
        return new File(directory, fileName);
    }

    public final InputStream openFile(File directory, String fileName) throws FileNotFoundException {
        return new FileInputStream(resolveFile(directory, fileName));
    }

    public final InputStream openMainDocument(File manualDirectory) throws FileNotFoundException {
        return openFile(manualDirectory, MAIN_DOCUMENT);
    }

    public final InputStream openContextMap(File manualDirectory) throws FileNotFoundException {
        return openFile(manualDirectory, CONTEXT_MAP);
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public final boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }

    // The setup work's view of the same folders (it names this class VinFolders).

    public static File vinFolder(Context context, String vin) {
        return getManualDirectory(context, vin);
    }

    /**
     * The manual's folder, which exists once the manual has been built.
     */
    public static File manualFile(String vin, Context context) {
        return getManualDirectory(context, vin);
    }

    public static File vinCacheFile(Context context, String vin) {
        return INSTANCE.getMetadataCacheFile(context, vin);
    }

    /**
     * The downloaded content and graphics archives are kept beside the metadata cache, so a manual
     * can be built again from them (re-parse) after its folder has been emptied.
     */
    public static File contentZip(String vin, Context context) {
        return new File(context.getCacheDir(), vin + ".content.zip");
    }

    public static File graphicsZip(String vin, Context context) {
        return new File(context.getCacheDir(), vin + ".graphics.zip");
    }

    public static File cosyImageFile(File manualDirectory) {
        return getCosyImageFile(manualDirectory);
    }

    /**
     * The folder the cover picture is written to.
     */
    public static File parentFolder(File manualDirectory) {
        return getCosyImageFile(manualDirectory).getParentFile();
    }

    /**
     * The source folder, which the builder no longer needs once the pages are written.
     */
    public static File mainXmlFile(File manualDirectory) {
        return INSTANCE.getSourceFolder(manualDirectory);
    }

    /**
     * Empties the folder, keeping the folder itself.
     */
    public static void purge(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                FilesKt.deleteRecursively(file);
            }
        }
    }

    /**
     * The archive of the pages' resources (styles, scripts, icons) for the given variant of the
     * pages, from the app's assets ("html/default.zip" ...).
     */
    public static InputStream htmlZipStream(Context context, String variant) throws java.io.IOException {
        return context.getAssets().open("html/" + variant + ".zip");
    }

    /**
     * Where the pages' resources are unpacked: beside the pages, which name them "resources/...".
     */
    public static File htmlDestination(File manualDirectory) {
        return getOutputFolder(manualDirectory);
    }
}

/*
 * Extracts zip archives into a target folder, either from a file with progress reporting or from a
 * stream without it. Both entry points feed extractEntries, which reads entries in sequence,
 * rejects any whose resolved path leaves the target folder, creates directories, copies file data
 * and syncs it to storage, and closes the input after the last entry. The single instance is used
 * only to reach ensureDirectory.
 */
package app.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;



public final class ZipExtractor {
    public static final ZipExtractor instance;

    private ZipExtractor() {
    }

    static {
        ZipExtractor zipExtractor = new ZipExtractor();
        instance = zipExtractor;
    }

    private final void ensureDirectory(String rootPath, String relativePath) {
        // rootPath already ends with a separator, so plain concatenation yields a path inside the
        // target.
        File file = new File(rootPath + relativePath);
        if (file.isDirectory()) {
            return;
        }
        file.mkdirs();
    }

    public static final void unzipFile(File zipLocation, File unzipTargetFolder, float progress, Function2 progressUpdateHandler) throws IOException {
        Intrinsics.checkNotNullParameter(zipLocation, "zipLocation");
        Intrinsics.checkNotNullParameter(unzipTargetFolder, "unzipTargetFolder");
        Intrinsics.checkNotNullParameter(progressUpdateHandler, "progressUpdateHandler");
        // The ZipFile is opened only to count entries for the progress step; the data itself is
        // read through a separate FileInputStream.
        ZipFile zipFile = new ZipFile(zipLocation);
        extractEntries(new FileInputStream(zipLocation), unzipTargetFolder, zipFile.size(), progress, progressUpdateHandler);
        zipFile.close();
    }

    private static final Unit defaultProgress(float progress, float step) {
        return Unit.INSTANCE;
    }

    public static final void unzipStream(InputStream zipInputStream, File unzipTargetFolder) throws IOException {
        Intrinsics.checkNotNullParameter(zipInputStream, "zipInputStream");
        Intrinsics.checkNotNullParameter(unzipTargetFolder, "unzipTargetFolder");
        // An entry count of 0 turns progress reporting off, so this no-op handler is never
        // invoked.
        extractEntries(zipInputStream, unzipTargetFolder, 0, 0.0f, new Function2() {
            @Override // Function2
            public final Object invoke(Object obj, Object obj2) {
                return ZipExtractor.defaultProgress(((Float) obj).floatValue(), ((Float) obj2).floatValue());
            }
        });
    }

    private static final void extractEntries(InputStream inputStream, File file, int entryCount, float progress, Function2 progressHandler) throws IOException {
        if (!file.exists()) {
            // mkdir creates only the last level, so the target's parent folder must already exist.
            file.mkdir();
        }
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        String str = file.getAbsolutePath() + File.separatorChar;
        // Progress is only reported when the number of entries is known
        boolean reportProgress = entryCount != 0;
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                zipInputStream.close();
                inputStream.close();
                return;
            }
            // Example: with target /data/out, entry ../other/x resolves to /data/other/x and is
            // rejected, as is ../out2/x resolving to /data/out2/x.
            String canonicalPath = new File(str, nextEntry.getName()).getCanonicalPath();
            Intrinsics.checkNotNull(canonicalPath);
            String canonicalPath2 = file.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath2, "getCanonicalPath(...)");
            // Compare against the target folder plus separator so sibling folders sharing its prefix are rejected
            String targetPrefix = canonicalPath2.endsWith(File.separator) ? canonicalPath2 : canonicalPath2 + File.separator;
            if (!canonicalPath.equals(canonicalPath2) && !canonicalPath.startsWith(targetPrefix)) {
                throw new IOException("Warning, unzipping this file would cause it to be placed outside the target unzip location. Target location is: " + file.getCanonicalPath() + ", unzipped file would be at: " + canonicalPath);
            }
            // Directory entries are created together with any missing parents.
            if (nextEntry.isDirectory()) {
                ZipExtractor zipExtractor = instance;
                String name = nextEntry.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                zipExtractor.ensureDirectory(str, name);
            } else {
                byte[] buffer = new byte[4096];
                File file2 = new File(str, nextEntry.getName());
                File parentFile = file2.getParentFile();
                // A file entry may come before its directory entry or have none, so missing
                // parents are created here.
                if (parentFile == null || !parentFile.exists()) {
                    File parentFile2 = file2.getParentFile();
                    if (parentFile2 != null) {
                        parentFile2.mkdirs();
                    }
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);
                while (true) {
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    int read = zipInputStream.read(buffer, 0, 4096);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                }
                bufferedOutputStream.flush();
                // Buffered bytes are flushed first and then forced to storage, so the file content
                // is durable before the stream is closed.
                fileOutputStream.getChannel().force(true);
                bufferedOutputStream.close();
            }
            if (reportProgress) {
                // Each entry, directory or file, reports the same starting progress and a step of
                // 1/entryCount; with 4 entries the handler gets step 0.25 four times.
                progressHandler.invoke(Float.valueOf(progress), Float.valueOf(1.0f / entryCount));
            }
        }
    }
}

package app.brand;

import java.io.File;

/**
 * The downloaded PDF manuals on the device.
 */
public final class PdfFileRepository {
    public static final PdfFileRepository INSTANCE = new PdfFileRepository();

    private PdfFileRepository() {
    }

    /**
     * Deletes the downloaded file; a null path or a missing file changes nothing.
     */
    public final void deleteFile(String filePath) {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }
}

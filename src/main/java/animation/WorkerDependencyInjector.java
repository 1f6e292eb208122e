/*
 * Static setters that fill a PdfDownloader's fields. The ManualStore lands in dataStore and the
 * PdfMetadataRepository in mPdfStore, and each call replaces the previous value.
 */
package animation;

import download.DownloadManager;

import app.repository.ManualStore;
import app.repository.PdfMetadataRepository;

public abstract class WorkerDependencyInjector {
    public static void injectDownloadManager(
        PdfDownloader worker, 
        DownloadManager downloadManager) {
        worker.mDownloadManager = downloadManager;
    }

    public static void injectManualStore(
        PdfDownloader worker, 
        ManualStore manualStore) {
        worker.dataStore = manualStore;
    }

    public static void injectSettings(
        PdfDownloader worker, 
        PdfMetadataRepository settings) {
        worker.mPdfStore = settings;
    }

}

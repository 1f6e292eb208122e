package animation;

import download.DownloadManager;

import app.repository.ManualRepository;

/**
 * Sets the download manager and manual repository fields of an AnimationDownloader.
 */
public abstract class DownloadInjector {
    public static void injectDownloadManager(
        AnimationDownloader downloadTask, 
        DownloadManager downloadManager) {
        downloadTask.downloadManager = downloadManager;
    }

    public static void injectManualStore(
        AnimationDownloader downloadTask, 
        ManualRepository manualStore) {
        downloadTask.manualStore = manualStore;
    }

}

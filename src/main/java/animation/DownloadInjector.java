/*
 * Static setters that put a DownloadManager and a ManualStore into an AnimationDownloader's
 * fields, each call replacing the previous value.
 */
package animation;

import download.DownloadManager;

import app.repository.ManualStore;

public abstract class DownloadInjector {
    public static void injectDownloadManager(
        AnimationDownloader downloadTask, 
        DownloadManager downloadManager) {
        downloadTask.mDownloadManager = downloadManager;
    }

    public static void injectManualStore(
        AnimationDownloader downloadTask, 
        ManualStore manualStore) {
        downloadTask.mManualStore = manualStore;
    }

}

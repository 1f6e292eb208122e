/*
 * Assigns a DownloadManager straight into a DownloadProgressDialog's public field from outside the
 * dialog.
 */
package app.ui.home;

import download.DownloadManager;

public abstract class DownloadProgressDialogInjector {
    public static void injectDownloadManager(DownloadProgressDialog dialog, DownloadManager downloadManager) {
        dialog.mDownloadManager = downloadManager;
    }
}

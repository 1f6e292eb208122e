/*
 * Assigns the fragment's public downloadManager field from outside the class, in member-injector
 * style.
 */
package app.contentupdate;

import download.DownloadManager;

public abstract class ContentUpdateFragmentSetters {
    public static void setDownloadManager(ContentUpdateFragment contentUpdateFragment, DownloadManager downloadManager) {
        contentUpdateFragment.downloadManager = downloadManager;
    }
}

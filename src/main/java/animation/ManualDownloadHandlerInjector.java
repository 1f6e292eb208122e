/*
 * Static setters that each assign one public dependency field of a given ManualDownloadHandler,
 * overwriting any earlier value.
 */
package animation;

import app.account.AccountViewModel;

import download.DownloadManager;

import metadata.MetadataDownloader;

public abstract class ManualDownloadHandlerInjector {
    public static void setAccountManager(ManualDownloadHandler handler, AccountViewModel manager) {
        handler.accountManager = manager;
    }

    /**
     * Sets the field the handler stores as configStore.
     */
    public static void setConfigStore(ManualDownloadHandler handler, DownloadManager configStore) {
        handler.configStore = configStore;
    }

    public static void setMetadataDownloader(ManualDownloadHandler handler, MetadataDownloader downloader) {
        handler.metadataDownloader = downloader;
    }
}

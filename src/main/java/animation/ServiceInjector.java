/*
 * Static setters that place dependencies into AutoUpdateManager's fields, one field per call, plus
 * initialize, which passes a SessionStore to updateDebugSettings. Go by the field names rather
 * than the parameter names: the ManualReparser lands in manualSetupWorkManager and the
 * PreferencesStore in preferencesManager.
 */
package animation;

import app.account.AccountViewModel;
import app.repository.ManualStore;
import app.storage.PreferencesStore;

import download.DownloadManager;

import app.session.SessionStore;

import metadata.MetadataDownloader;

public abstract class ServiceInjector {
    public static void injectAccountManager(AutoUpdateManager target, AccountViewModel accountManager) {
        target.accountManager = accountManager;
    }

    public static void injectDownloadManager(AutoUpdateManager target, DownloadManager downloadManager) {
        target.downloadManager = downloadManager;
    }

    public static void injectReparser(AutoUpdateManager target, ManualReparser reparser) {
        target.manualSetupWorkManager = reparser;
    }

    public static void injectManualStore(AutoUpdateManager target, ManualStore manualStore) {
        target.manualStore = manualStore;
    }

    public static void injectMetadataDownloader(AutoUpdateManager target, MetadataDownloader metadataDownloader) {
        target.metadataDownloader = metadataDownloader;
    }

    public static void injectTracker(AutoUpdateManager target, PreferencesStore tracker) {
        target.preferencesManager = tracker;
    }

    public static void initialize(AutoUpdateManager target, SessionStore config) {
        target.updateDebugSettings(config);
    }

}

package animation;

import app.repository.BookmarkRepository;
import app.repository.ManualStore;
import app.repository.PdfMetadataRepository;

import download.DownloadManager;

import okhttp3.Authenticator;

import com.sysalio.driversguide.service.ManualSetupWorker;

/**
 * Field setters for ManualSetupWorker. Go by the types, not the parameter names: the
 * Authenticator lands in mAuthenticator, the BookmarkRepository in dataStore, and the
 * PdfMetadataRepository in mPdfStore.
 */
public abstract class ManualSetupWorkerInjector {
    public static void injectRepository(
        ManualSetupWorker configuration, 
        Authenticator repository) {
        configuration.mAuthenticator = repository;
    }

    public static void injectConfig(
        ManualSetupWorker configuration, 
        BookmarkRepository config) {
        configuration.dataStore = config;
    }

    public static void injectDownloadManager(
        ManualSetupWorker configuration, 
        DownloadManager downloadManager) {
        configuration.mDownloadManager = downloadManager;
    }

    public static void injectManualStore(
        ManualSetupWorker configuration, 
        ManualStore manualStore) {
        configuration.mManualStore = manualStore;
    }

    public static void injectSettings(
        ManualSetupWorker configuration, 
        PdfMetadataRepository settings) {
        configuration.mPdfStore = settings;
    }

}

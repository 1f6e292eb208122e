package animation;

import app.repository.BookmarkRepository;
import app.repository.ManualRepository;
import app.repository.PdfMetadataRepository;

import download.DownloadManager;

import preferences.PreferencesManager;

import com.sysalio.driversguide.service.ManualSetupWorker;

/**
 * Field setters for ManualSetupWorker. Go by the types, not the parameter names: the
 * PreferencesManager lands in authenticator, the BookmarkRepository in dataStore, and the
 * PdfMetadataRepository in pdfStore.
 */
public abstract class ManualSetupWorkerInjector {
    public static void injectRepository(
        ManualSetupWorker configuration, 
        PreferencesManager repository) {
        configuration.authenticator = repository;
    }

    public static void injectConfig(
        ManualSetupWorker configuration, 
        BookmarkRepository config) {
        configuration.dataStore = config;
    }

    public static void injectDownloadManager(
        ManualSetupWorker configuration, 
        DownloadManager downloadManager) {
        configuration.downloadManager = downloadManager;
    }

    public static void injectManualStore(
        ManualSetupWorker configuration, 
        ManualRepository manualStore) {
        configuration.manualStore = manualStore;
    }

    public static void injectSettings(
        ManualSetupWorker configuration, 
        PdfMetadataRepository settings) {
        configuration.pdfStore = settings;
    }

}

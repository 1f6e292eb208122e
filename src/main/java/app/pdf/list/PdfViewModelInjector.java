/*
 * Assigns the injected dependencies straight to PdfViewModel's public fields, with no checks; the
 * view model's constructor triggers this through the application component.
 */
package app.pdf.list;

import app.repository.ManualStore;

import download.DownloadManager;

public abstract class PdfViewModelInjector {
   public static void injectDownloadManager(PdfViewModel viewModel, DownloadManager downloadManager) {
      viewModel.downloadManager = downloadManager;
   }

   public static void injectTracker(PdfViewModel viewModel, ManualStore tracker) {
      viewModel.tracker = tracker;
   }
}

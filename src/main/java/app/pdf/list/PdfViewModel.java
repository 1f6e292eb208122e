/*
 * Drives one PDF list row through data binding: bindPdf loads the title and file path and derives
 * hasSource from the path, and the computed icon, tint and visibility fields follow hasSource and
 * downloading. A click opens the local file in PdfViewerActivity, or starts a download when there
 * is no path. Progress from the download manager arrives on the main thread, and the value 1000
 * finishes the download. A failure is logged and its metadata is emitted on the shared failure
 * subject. The constructor requests injection, which must set downloadManager before any download
 * step runs.
 */
package app.pdf.list;


import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.repository.ManualStore;

import animation.PdfDownloader;

import download.DownloadManager;

import kotlin.jvm.functions.Function1;


import logging.Logger;

import io.reactivex.subjects.Subject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;


import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity;
import com.sysalio.driversguidecore.model.data.PdfMetadata;

import java.util.UUID;

public final class PdfViewModel extends BaseObservable {
   public static final PdfViewModel.Companion Companion = new PdfViewModel.Companion((DefaultConstructorMarker)null);
   /**
    * Public so that PdfViewModelInjector can assign it; it is read through getDownloadManager,
    * which throws while the field is unset.
    */
   public DownloadManager downloadManager;
   /**
    * Every reader throws while this is null. It is set by startDownload, and cancelDownload first
    * checks downloader while unregisterDownload runs only from download callbacks.
    */
   private UUID downloadUuid;
   private PdfMetadata pdfMetadata;
   public ManualStore tracker;
   private final Context context;
   private final Subject downloadFailedSubject;
   private PdfDownloader downloader;
   /**
    * True from startDownload until onDownloadFinished; while it is set, a second download is
    * refused and onClick will not open the file.
    */
   private final ObservableBoolean downloading = new ObservableBoolean(false);
   private ObservableInt downloadingVisibility;
   private final ObservableField icon;
   private final ObservableField iconTint;
   private final ObservableBoolean hasSource;
   private final ObservableInt openVisibility;
   private ObservableInt progressVisibility;
   private ObservableField title = new ObservableField("");
   private ObservableInt downloadProgress = new ObservableInt(0);
   /**
    * Plain field, not observable, so a change reaches openVisibility only through the notifyChange
    * calls in updateVisibilities.
    */
   private boolean detailsVisible;
   /**
    * Every bindPdf resets this to false; the adapter's getSelectedPdfs reads it to collect the
    * chosen rows.
    */
   private ObservableBoolean selected = new ObservableBoolean(false);
   /**
    * Stays null when observeProgress returns null, and unregisterDownload then has nothing to
    * dispose.
    */
   private Disposable downloadSubscription;

   public PdfViewModel(Context context, Subject downloadFailedSubject) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(downloadFailedSubject, "downloadFailedSubject");
      this.context = context;
      this.downloadFailedSubject = downloadFailedSubject;
      Observable[] openDependencies = new Observable[]{this.downloading};
      // Recomputed whenever downloading changes; it yields 0 (View.VISIBLE) only when no download
      // runs and details are hidden, and 8 (View.GONE) otherwise.
      this.openVisibility = new ObservableInt(openDependencies) {
         @Override
         public int get() {
            return !downloading.get() && !detailsVisible ? 0 : 8;
         }
      };
      this.hasSource = new ObservableBoolean(false);
      Observable[] iconDependencies = new Observable[]{this.hasSource};
      // Returns one of two drawables chosen by hasSource and is re-read whenever hasSource
      // changes; the tint below follows the same rule.
      this.icon = new ObservableField<Drawable>(iconDependencies) {
         @Override
         public Drawable get() {
            return hasSource.get() ? ContextCompat.getDrawable(PdfViewModel.this.context, 2131230974)
                    : ContextCompat.getDrawable(PdfViewModel.this.context, 2131230975);
         }
      };
      Observable[] iconTintDependencies = new Observable[]{this.hasSource};
      this.iconTint = new ObservableField<ColorStateList>(iconTintDependencies) {
         @Override
         public ColorStateList get() {
            return hasSource.get() ? ContextCompat.getColorStateList(PdfViewModel.this.context, 2131099807)
                    : ContextCompat.getColorStateList(PdfViewModel.this.context, 2131099694);
         }
      };
      this.progressVisibility = new ObservableInt(8);
      Observable[] downloadingDependencies = new Observable[]{this.downloading};
      // Reads 0 while a download runs and 8 otherwise, and follows the downloading flag.
      this.downloadingVisibility = new ObservableInt(downloadingDependencies) {
         @Override
         public int get() {
            return downloading.get() ? 0 : 8;
         }
      };
      // Runs last, after every observable field exists, and fills downloadManager and tracker from
      // the application's component.
      DriversGuideApplication.Companion.component(context).inject(this);
   }

   /**
    * Error path of the progress subscription: it runs the same finish step as success, so
    * downloading is cleared and the id is removed, then it emits the metadata on the subject
    * shared with the adapter.
    */
   private static final Unit onDownloadError(PdfViewModel viewModel, PdfMetadata metadata, Throwable error) {
      Logger.instance.e(error, "Failed to download PDF");
      viewModel.onDownloadFinished(metadata);
      viewModel.downloadFailedSubject.onNext(metadata);
      return Unit.INSTANCE;
   }

   /**
    * Adapts a Kotlin Function1 to the RxJava error Consumer.
    */
   private static final void acceptError(Function1 callback, Object value) {
      callback.invoke(value);
   }

   /**
    * Shared finish step for success and error. Rebinding the same metadata resets the title,
    * selection, hasSource and visibilities before downloading is cleared, then the id is removed
    * and the subscription disposed.
    */
   private final void onDownloadFinished(PdfMetadata metadata) {
      this.bindPdf(metadata);
      this.downloading.set(false);
      this.unregisterDownload();
   }

   private final void unregisterDownload() {
      DownloadManager manager = this.getDownloadManager();
      UUID uuid = this.downloadUuid;
      if (uuid == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mDownloadUuid");
         uuid = null;
      }

      manager.removeDownload(uuid);
      Disposable subscription = this.downloadSubscription;
      if (subscription != null) {
         subscription.dispose();
      }

   }

   /**
    * Each flag maps to 0 when shown or 8 when hidden. The explicit notifyChange calls make bound
    * views re-read all three fields, which openVisibility needs because its get also depends on
    * detailsVisible.
    */
   private final void updateVisibilities(boolean showOpen, boolean showDownloading, boolean showProgress) {
      ObservableInt visibilityField = this.openVisibility;
      byte hidden = 8;
      byte visibility;
      if (showOpen) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      visibilityField.set(visibility);
      visibilityField = this.downloadingVisibility;
      if (showDownloading) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      visibilityField.set(visibility);
      visibilityField = this.progressVisibility;
      if (showProgress) {
         visibility = 0;
      } else {
         visibility = hidden;
      }

      visibilityField.set(visibility);
      this.openVisibility.notifyChange();
      this.downloadingVisibility.notifyChange();
      this.progressVisibility.notifyChange();
   }

   /**
    * Returns early while a download runs, when no metadata is bound, or when the metadata has no
    * download URL. The id is created first, so the downloader's start and observeProgress both use
    * it; the downloader is built on the application context.
    */
   private final void startDownload() {
      if (!this.downloading.get()) {
         PdfMetadata metadata = this.pdfMetadata;
         if (metadata != null) {
            if (metadata.getDownloadUrl() != null) {
               this.downloadUuid = this.getDownloadManager().createDownloadId();
               Context applicationContext = this.context.getApplicationContext();
               Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
               PdfDownloader pdfDownloader = this.downloader = new PdfDownloader(applicationContext);
               UUID uuid = this.downloadUuid;
               Disposable subscription = null;
               if (uuid == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mDownloadUuid");
                  uuid = null;
               }

               pdfDownloader.start(uuid, metadata);
               this.downloading.set(true);
               DownloadManager manager = this.getDownloadManager();
               UUID progressUuid = this.downloadUuid;
               if (progressUuid == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mDownloadUuid");
                  progressUuid = null;
               }

               io.reactivex.Observable progress = manager.observeProgress(progressUuid);
               if (progress != null) {
                  io.reactivex.Observable mainThreadProgress = progress.observeOn(AndroidSchedulers.mainThread());
                  if (mainThreadProgress != null) {
                     // The callbacks capture the metadata from the moment the download started, so
                     // they finish with it even if bindPdf has since bound other metadata.
                     Function1 onProgress = value -> onDownloadProgress(this, metadata, (Integer)value);
                     Consumer progressConsumer = value -> acceptProgress(onProgress, value);
                     Function1 onError = value -> onDownloadError(this, metadata, (Throwable)value);
                     subscription = mainThreadProgress.subscribe(progressConsumer, value -> acceptError(onError, value));
                  }
               }

               this.downloadSubscription = subscription;
            }
         }
      }
   }

   /**
    * Each value goes into downloadProgress with a notify, so the bound progress bar updates. At
    * 1000, hasSource is forced true after the rebind, so the icon switches even when the captured
    * metadata still has no file path.
    */
   private static final Unit onDownloadProgress(PdfViewModel viewModel, PdfMetadata metadata, Integer progress) {
      ObservableInt downloadProgress = viewModel.downloadProgress;
      Intrinsics.checkNotNull(progress);
      downloadProgress.set(progress);
      viewModel.downloadProgress.notifyChange();
      // a progress of 1000 marks a completed download
      if (progress.intValue() == 1000) {
         viewModel.onDownloadFinished(metadata);
         viewModel.hasSource.set(true);
      }

      return Unit.INSTANCE;
   }

   /**
    * Adapts a Kotlin Function1 to the RxJava progress Consumer.
    */
   private static final void acceptProgress(Function1 callback, Object value) {
      callback.invoke(value);
   }

   public final ObservableInt getProgressVisibility() {
      return this.progressVisibility;
   }

   public final ObservableInt getDownloadProgress() {
      return this.downloadProgress;
   }

   public final ObservableField getIcon() {
      return this.icon;
   }

   public final ObservableField getIconTint() {
      return this.iconTint;
   }

   public final ObservableInt getOpenVisibility() {
      return this.openVisibility;
   }

   public final ObservableInt getDownloadingVisibility() {
      return this.downloadingVisibility;
   }

   /**
    * Throws UninitializedPropertyAccessException when injection did not set the field.
    */
   public final DownloadManager getDownloadManager() {
      DownloadManager manager = this.downloadManager;
      if (manager != null) {
         return manager;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mDownloadManager");
         return null;
      }
   }

   public final ObservableField getTitle() {
      return this.title;
   }

   public final ObservableBoolean getSelected() {
      return this.selected;
   }

   /**
    * Acts only after startDownload has created a downloader, and passes the current download id.
    * The adapter's cancelAllDownloads calls this for each row that has a view model.
    */
   public final void cancelDownload() {
      PdfDownloader pdfDownloader = this.downloader;
      if (pdfDownloader != null) {
         UUID uuid = this.downloadUuid;
         if (uuid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDownloadUuid");
            uuid = null;
         }

         pdfDownloader.cancel(uuid);
      }

   }

   /**
    * The open icon shows only when there is no file path and details are hidden; progress shows
    * only with a path and details visible. For example, a path with details on gives open hidden
    * and progress shown, and no path with details off gives open shown and progress hidden.
    */
   public final void setDetailsVisible(boolean detailsVisible) {
      this.detailsVisible = detailsVisible;
      PdfMetadata metadata = this.pdfMetadata;
      boolean showOpen = true;
      CharSequence source;
      if (metadata != null) {
         source = metadata.getFilePath();
      } else {
         source = null;
      }

      boolean noSource;
      if (source != null && source.length() != 0) {
         noSource = false;
      } else {
         noSource = true;
      }

      boolean showProgress = false;
      if (!noSource || detailsVisible) {
         showOpen = false;
      }

      if (!noSource && detailsVisible) {
         showProgress = true;
      }

      this.updateVisibilities(showOpen, false, showProgress);
   }

   /**
    * A path that is null or blank means no source, so hasSource becomes false and open shows. The
    * downloading field is left as it is, but the downloading visibility is reset to hidden.
    */
   public final void bindPdf(PdfMetadata pdfMetadata) {
      Intrinsics.checkNotNullParameter(pdfMetadata, "pdfMetadata");
      this.pdfMetadata = pdfMetadata;
      this.title.set(pdfMetadata.getTitle());
      this.title.notifyChange();
      this.selected.set(false);
      this.selected.notifyChange();
      ObservableBoolean hasSourceField = this.hasSource;
      String source = pdfMetadata.getFilePath();
      boolean noSource;
      if (source != null && !StringsKt.isBlank(source)) {
         noSource = false;
      } else {
         noSource = true;
      }

      hasSourceField.set(noSource ^ true);
      String filePath = pdfMetadata.getFilePath();
      if (filePath != null && !StringsKt.isBlank(filePath)) {
         noSource = false;
      } else {
         noSource = true;
      }

      this.updateVisibilities(noSource, false, false);
   }

   /**
    * Ignored while details are visible. A non-blank path opens the viewer unless a download is
    * still running; otherwise a download is started, and startDownload itself refuses a missing
    * URL or a running download.
    */
   public final void onClick() {
      if (!this.detailsVisible) {
         PdfMetadata metadata = this.pdfMetadata;
         String path;
         if (metadata != null) {
            path = metadata.getFilePath();
         } else {
            path = null;
         }

         if (path != null && !StringsKt.isBlank(path)) {
            metadata = this.pdfMetadata;
            if (metadata != null) {
               path = metadata.getFilePath();
               if (path != null && path.length() > 0 && !this.downloading.get()) {
                  Intent intent = PdfViewerActivity.Companion.createIntentForPath$default(PdfViewerActivity.Companion, this.context, path, (String)null, 4, (Object)null);
                  this.context.startActivity(intent);
               }
            }
         } else {
            this.startDownload();
         }

      }
   }

   /**
    * Holds no members.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

package animation;

import G4.p_2;

import app.account.AccountViewModel;
import app.brand.ManualFiles;
import app.repository.ManualRepository;

import S4.l_2;

import T4.m_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.s_2;

import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.data.ManualMetadata;
import com.sysalio.driversguidecore.model.data.Manual;

import h4.i_2;
import h4.j_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

import rx.disposable.a_2;

import m4.e_2;

import app.support.ActivityUtils;

import metadata.MetadataDownloader;

/**
 * All state is static. The progress LiveData, the subscriptions and migratedCount are shared by
 * every runMigration call in the process.
 */
public final class CosyMigrationManager {
    private static final s_2 progressLiveData;
    private static final a_2 disposables;
    private static int migratedCount;
    public static final CosyMigrationManager INSTANCE;

    private CosyMigrationManager() {
    }

    private static final j_2 encodeBitmapToFile(File file, Bitmap bitmap) {
        m_2.f(bitmap, "bitmap");
        return INSTANCE.saveBitmapRx(bitmap, file);
    }

    private static final j_2 applyFunction(l_2 callback, Object p0) {
        m_2.f(p0, "p0");
        return (j_2)callback.a(p0);
    }

    /**
     * Reads with default -1, while incrementMigrationCount starts from 0. The first attempt
     * therefore stores 1, and this is true from the sixth recorded attempt on (6 > 5).
     */
    private final boolean hasExceededMigrationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        int migrationCount = prefs.getInt("COSY MIGRATION COUNT", -1);
        return migrationCount > 5;
    }

    /**
     * With no recorded first attempt this is never expired. Example: 14 × 24 × 3600 × 1000 =
     * 1,209,600,000 ms, so a first attempt on day 0 expires on day 14.
     */
    private final boolean isFirstAttemptExpired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        long timestamp = prefs.getLong("COSY MIGRATION FIRST ATTEMPT DATE", -1L);
        if (timestamp == -1L) {
            return false;
        }
        Date firstAttemptDate = new Date(timestamp);
        // 14 days in milliseconds
        return new Date().getTime() - firstAttemptDate.getTime() >= 1209600000L;
    }

    private final i_2 saveBitmapRx(Bitmap bitmap, File file) {
        i_2 observable = i_2.S(() -> writeBitmapToFile(file, bitmap));
        m_2.e(observable, "fromCallable(...)");
        return observable;
    }

    /**
     * Forces the PNG bytes to storage before closing, so a later exists() check on this file sees
     * complete data.
     */
    private static final p_2 writeBitmapToFile(File file, Bitmap bitmap) throws IOException {
        file.createNewFile();
        // Write the bitmap as PNG and sync it to disk
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.getChannel().force(true);
        fos.close();
        return p_2.a;
    }

    /**
     * Only the first date is kept; later attempts leave it alone. The 14-day window therefore
     * always counts from the first run.
     */
    private final void recordFirstAttemptDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        long existingTimestamp = prefs.getLong("COSY MIGRATION FIRST ATTEMPT DATE", -1L);
        if (existingTimestamp != -1L) {
            return;
        }
        Date date = new Date();
        prefs.edit().putLong("COSY MIGRATION FIRST ATTEMPT DATE", date.getTime()).apply();
    }

    /**
     * A null metadata brand changes nothing. Otherwise the manual, the repository and the account
     * are updated only when the brand differs from the manual's, or the manual has none.
     */
    private static final p_2 updateManualFromMetadata(Manual manual, ManualRepository manualStore, AccountViewModel accountManager, ManualMetadata metadata) {
        String brand = metadata.getBrand();
        if (brand == null) {
            return p_2.a;
        }
        Brand manualBrand = manual.getBrand();
        if (!m_2.a(brand, manualBrand != null ? manualBrand.getValue() : null)) {
            manual.setBrand(Brand.valueOf(brand));
            manualStore.updateManual(manual);
            accountManager.updateVehicleBrandByVin(manual.getVin(), metadata);
        }
        return p_2.a;
    }

    private static final void consume(l_2 callback, Object p0) {
        callback.a(p0);
    }

    private static final p_2 onMetadataReceived(Context context, Manual manual, File file, ManualMetadata metadata) {
        m_2.f(metadata, "metadata");
        INSTANCE.downloadAndSaveImage(context, metadata, manual.getVin(), file);
        return p_2.a;
    }

    private static final p_2 invokeCallback(l_2 callback, Object p0) {
        m_2.f(p0, "p0");
        return (p_2)callback.a(p0);
    }

    /**
     * Each processed manual bumps the shared count. The completion flag becomes true only when the
     * count equals the list size; every earlier manual writes false.
     */
    private static final p_2 onManualProcessed(Context context, List<? extends Manual> manuals, p_2 unit) {
        int n = ++migratedCount;
        INSTANCE.setMigrationComplete(context, n == manuals.size());
        return p_2.a;
    }

    private static final void acceptResult(l_2 callback, Object p0) {
        callback.a(p0);
    }

    private static final p_2 logError(Throwable it) {
        W5.a_2.a.d(it);
        return p_2.a;
    }

    private static final void acceptError(l_2 callback, Object p0) {
        callback.a(p0);
    }

    private final void setMigrationComplete(Context context, boolean isComplete) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        prefs.edit().putBoolean("COSY MIGRATION COMPLETE", isComplete).apply();
    }

    private final i_2 loadBitmapFromUrl(String url) {
        i_2 observable = i_2.S(() -> fetchBitmap(url));
        m_2.e(observable, "fromCallable(...)");
        return observable;
    }

    private static final Bitmap fetchBitmap(String url) throws IOException {
        URLConnection urlConnection = new URL(url).openConnection();
        urlConnection.setDoInput(true);
        urlConnection.connect();
        Bitmap bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
        return bitmap;
    }

    private final void recordMigrationAttempt(Context context) {
        this.incrementMigrationCount(context);
        this.recordFirstAttemptDate(context);
    }

    private final void incrementMigrationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        int currentCount = prefs.getInt("COSY MIGRATION COUNT", 0);
        int newCount = currentCount + 1;
        prefs.edit().putInt("COSY MIGRATION COUNT", newCount).apply();
    }

    private final void downloadAndSaveImage(Context context, ManualMetadata metadata, String vin, File file) {
        a_2 compositeDisposable = disposables;
        i_2 bitmapObservable = this.loadBitmapFromUrl(metadata.getImageUrl());
        l_2 saveBitmap = given -> encodeBitmapToFile(file, (Bitmap) given);
        i_2 downloadedImage = bitmapObservable.L(value -> applyFunction(saveBitmap, value)).o0(D4.a_2.b()).c0(j4.a_2.a());
        l_2 onSaved = given -> publishProgress(vin, (p_2) given);
        e_2 onNext = value -> acceptDownloadedImage(onSaved, value);
        l_2 onFailure = given -> onImageError(context, (Throwable) given);
        compositeDisposable.c(downloadedImage.l0(onNext, value -> acceptImageError(onFailure, value)));
    }

    /**
     * Publishes the VIN of the manual whose image was just saved.
     */
    private static final p_2 publishProgress(String str, p_2 unit) {
        progressLiveData.l(str);
        return p_2.a;
    }

    private static final void acceptDownloadedImage(l_2 callback, Object p0) {
        callback.a(p0);
    }

    /**
     * Any image download or save failure clears the completion flag.
     */
    private static final p_2 onImageError(Context context, Throwable it) {
        W5.a_2.a.d(it);
        INSTANCE.setMigrationComplete(context, false);
        return p_2.a;
    }

    private static final void acceptImageError(l_2 callback, Object p0) {
        callback.a(p0);
    }

    /**
     * The attempt is recorded first, so the count and the first date already exist for the give-up
     * check. The run gives up, marking migration complete, only when there have been more than 5
     * attempts and 14 days have passed, or when the list is empty. Example: a 7th attempt on day 3
     * still migrates.
     */
    public final void runMigration(Context context, List<? extends Manual> manuals, MetadataDownloader metadataDownloader, ManualRepository manualStore, AccountViewModel accountManager) {
        m_2.f(context, "context");
        m_2.f(manuals, "manuals");
        m_2.f(metadataDownloader, "metadataDownloader");
        m_2.f(manualStore, "manualStore");
        m_2.f(accountManager, "accountManager");
        this.recordMigrationAttempt(context);
        if (this.hasExceededMigrationCount(context) && this.isFirstAttemptExpired(context) || manuals.isEmpty()) {
            this.setMigrationComplete(context, true);
            return;
        }
        int size = manuals.size();
        for (int index = 0; index < size; index++) {
            Object item = manuals.get(index);
            // A null element ends the whole loop, so later manuals are not started.
            Manual manual = item instanceof Manual ? (Manual)item : null;
            if (manual == null) {
                return;
            }
            File file = ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, manual.getVin()));
            // A manual whose image file already exists counts toward completion without any
            // network call.
            if (file.exists()) {
                setMigrationComplete(context, ++migratedCount == manuals.size());
                continue;
            }
            a_2 compositeDisposable = disposables;
            // Metadata is fetched in the current app language. It first updates the brand and then
            // drives the image download.
            i_2 metadataObservable = metadataDownloader.fetchMetadata(manual.getVin(), ActivityUtils.INSTANCE.getLanguage());
            l_2 updateManual = given -> updateManualFromMetadata(manual, manualStore, accountManager, (ManualMetadata) given);
            i_2 updatedMetadata = metadataObservable.A(value -> consume(updateManual, value));
            // The image download is subscribed separately and returns at once. A manual can
            // therefore be counted as processed before its image is saved.
            l_2 downloadImage = given -> onMetadataReceived(context, manual, file, (ManualMetadata) given);
            i_2 processed = updatedMetadata.a0(value -> invokeCallback(downloadImage, value)).o0(j4.a_2.a()).c0(j4.a_2.a());
            l_2 onProcessed = given -> onManualProcessed(context, manuals, (p_2) given);
            e_2 onNext = value -> acceptResult(onProcessed, value);
            // A metadata failure is only logged; the manual is neither counted nor does it change
            // the completion flag.
            l_2 onFailure = given -> logError((Throwable) given);
            compositeDisposable.c(processed.l0(onNext, value -> acceptError(onFailure, value)));
        }
    }

    /**
     * Emits the VIN of each manual whose image has been saved.
     */
    public final s_2 getProgress() {
        return progressLiveData;
    }

    static {
        INSTANCE = new CosyMigrationManager();
        progressLiveData = new s_2();
        disposables = new a_2();
    }
}

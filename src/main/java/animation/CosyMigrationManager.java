/*
 * Gives each manual a locally stored cover image. For each manual without one, runMigration
 * fetches the VIN's metadata, copies its brand onto the manual, then downloads the image URL on an
 * IO thread and writes it as PNG. The Rx chains live in one shared CompositeDisposable and call
 * static helpers. These helpers update a static counter, a completion flag in SharedPreferences,
 * and a LiveData that receives the VIN of each saved image. The same preferences hold an attempt
 * count and a first-attempt time, which together let runMigration stop trying and mark the
 * migration complete.
 */
package animation;


import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import app.account.AccountViewModel;
import app.brand.ManualFiles;
import app.repository.ManualStore;



import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import com.sysalio.driversguidecore.model.data.Brand;
import com.sysalio.driversguidecore.model.data.ManualMetadata;
import com.sysalio.driversguidecore.model.data.Manual;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

import rx.disposable.CompositeDisposable;


import app.support.ActivityUtils;

import metadata.MetadataDownloader;

public final class CosyMigrationManager {
    /**
     * Receives, on the main thread, the VIN of each manual whose image was just written; observers
     * reach it through getProgress.
     */
    private static final MutableLiveData progressLiveData;
    /**
     * Every metadata and image subscription started by this class is added to this one container.
     */
    private static final CompositeDisposable disposables;
    /**
     * Counts manuals handled, either because they already had an image or because their metadata
     * arrived. It is static and only ever incremented, so it keeps counting across runMigration
     * calls in the same process.
     */
    private static int migratedCount;
    public static final CosyMigrationManager INSTANCE;

    private CosyMigrationManager() {
    }

    /**
     * Turns the bitmap passed to flatMap into the Observable that writes it to the target file.
     */
    private static final ObservableSource encodeBitmapToFile(File file, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return INSTANCE.saveBitmapRx(bitmap, file);
    }

    /**
     * Calls a Kotlin Function1 for an Rx operator; the other one-line helpers that take a callback
     * and p0 do the same for Consumer slots.
     */
    private static final ObservableSource applyFunction(Function1 callback, Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (ObservableSource)callback.invoke(p0);
    }

    /**
     * True once the stored count is above five, which happens from the sixth runMigration call
     * because each call increments the count before this check.
     */
    private final boolean hasExceededMigrationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        int migrationCount = prefs.getInt("COSY MIGRATION COUNT", -1);
        return migrationCount > 5;
    }

    /**
     * A missing timestamp (-1) means no attempt was recorded and gives false; otherwise, for
     * example, a first attempt 15 days ago gives true and one 13 days ago gives false.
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

    private final Observable saveBitmapRx(Bitmap bitmap, File file) {
        // The write is deferred until subscription, so it runs on the scheduler of the chain,
        // which is IO in downloadAndSaveImage.
        Observable observable = Observable.fromCallable(() -> writeBitmapToFile(file, bitmap));
        Intrinsics.checkNotNullExpressionValue(observable, "fromCallable(...)");
        return observable;
    }

    private static final Unit writeBitmapToFile(File file, Bitmap bitmap) throws IOException {
        // An existing file is not a problem: the FileOutputStream below truncates it.
        file.createNewFile();
        // Write the bitmap as PNG and sync it to disk
        boolean saved = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A false result from compress becomes an IOException, so fromCallable reports it as
            // an error that reaches onImageError.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("PNG compression failed");
            }
            fos.flush();
            // force(true) pushes data and metadata to storage before saved is set.
            fos.getChannel().force(true);
            saved = true;
        } finally {
            // Any failure, including one from flush or force, deletes the partial file.
            // runMigration skips manuals whose image file exists, so this lets a later run retry
            // the manual.
            if (!saved) {
                file.delete();
            }
        }
        return Unit.INSTANCE;
    }

    private final void recordFirstAttemptDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        long existingTimestamp = prefs.getLong("COSY MIGRATION FIRST ATTEMPT DATE", -1L);
        // Only the earliest attempt time is kept, so the expiry window always counts from the very
        // first run.
        if (existingTimestamp != -1L) {
            return;
        }
        Date date = new Date();
        prefs.edit().putLong("COSY MIGRATION FIRST ATTEMPT DATE", date.getTime()).apply();
    }

    /**
     * Runs through doOnNext before the image step. Nothing changes when the metadata has no brand
     * or its brand string equals the manual's current brand value. Otherwise the manual gets the
     * new brand and is saved, and the account's vehicle for that VIN is updated from the metadata.
     * Any exception here becomes an error of the metadata chain and is only logged.
     */
    private static final Unit updateManualFromMetadata(Manual manual, ManualStore manualStore, AccountViewModel accountManager, ManualMetadata metadata) {
        String brand = metadata.getBrand();
        if (brand == null) {
            return Unit.INSTANCE;
        }
        Brand manualBrand = manual.getBrand();
        if (!Intrinsics.areEqual(brand, manualBrand != null ? manualBrand.getValue() : null)) {
            manual.setBrand(Brand.valueOf(brand));
            manualStore.updateManual(manual);
            accountManager.updateVehicleBrandByVin(manual.getVin(), metadata);
        }
        return Unit.INSTANCE;
    }

    private static final void consume(Function1 callback, Object p0) {
        callback.invoke(p0);
    }

    /**
     * Called from map, this only starts the image download as a separate subscription and returns
     * at once. The manual is therefore counted as processed before its image is saved.
     */
    private static final Unit onMetadataReceived(Context context, Manual manual, File file, ManualMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        INSTANCE.downloadAndSaveImage(context, metadata, manual.getVin(), file);
        return Unit.INSTANCE;
    }

    private static final Unit invokeCallback(Function1 callback, Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (Unit)callback.invoke(p0);
    }

    /**
     * Marks the migration complete only when the counter reaches the list size. For example, with
     * 3 manuals the third one processed writes true and the earlier two write false. A later image
     * failure can still reset the flag to false.
     */
    private static final Unit onManualProcessed(Context context, List<? extends Manual> manuals, Unit unit) {
        int n = ++migratedCount;
        INSTANCE.setMigrationComplete(context, n == manuals.size());
        return Unit.INSTANCE;
    }

    private static final void acceptResult(Function1 callback, Object p0) {
        callback.invoke(p0);
    }

    /**
     * Metadata errors are only logged and leave the completion flag unchanged.
     */
    private static final Unit logError(Throwable it) {
        Timber.e(it);
        return Unit.INSTANCE;
    }

    private static final void acceptError(Function1 callback, Object p0) {
        callback.invoke(p0);
    }

    private final void setMigrationComplete(Context context, boolean isComplete) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        // apply makes the value visible to later reads in this process at once and writes it to
        // disk asynchronously.
        prefs.edit().putBoolean("COSY MIGRATION COMPLETE", isComplete).apply();
    }

    private final Observable loadBitmapFromUrl(String url) {
        Observable observable = Observable.fromCallable(() -> fetchBitmap(url));
        Intrinsics.checkNotNullExpressionValue(observable, "fromCallable(...)");
        return observable;
    }

    /**
     * decodeStream returns null for data it cannot decode. RxJava 2's fromCallable turns a null
     * result into a NullPointerException error, which ends in onImageError.
     */
    private static final Bitmap fetchBitmap(String url) throws IOException {
        URLConnection urlConnection = new URL(url).openConnection();
        urlConnection.setDoInput(true);
        urlConnection.connect();
        try (InputStream inputStream = urlConnection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        }
    }

    /**
     * runMigration calls this before checking the limits, so the current call is already counted.
     */
    private final void recordMigrationAttempt(Context context) {
        this.incrementMigrationCount(context);
        this.recordFirstAttemptDate(context);
    }

    private final void incrementMigrationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("COSY MIGRATION PREFS", 0);
        // The default here is 0, so the first call stores 1.
        int currentCount = prefs.getInt("COSY MIGRATION COUNT", 0);
        int newCount = currentCount + 1;
        prefs.edit().putInt("COSY MIGRATION COUNT", newCount).apply();
    }

    private final void downloadAndSaveImage(Context context, ManualMetadata metadata, String vin, File file) {
        CompositeDisposable compositeDisposable = disposables;
        Observable bitmapObservable = this.loadBitmapFromUrl(metadata.getImageUrl());
        Function1 saveBitmap = given -> encodeBitmapToFile(file, (Bitmap) given);
        // The fetch and the write both run on an IO thread. Results move to the main thread
        // because publishProgress uses LiveData.setValue, which must be called there.
        Observable downloadedImage = bitmapObservable.flatMap(value -> applyFunction(saveBitmap, value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Function1 onSaved = given -> publishProgress(vin, (Unit) given);
        Consumer onNext = value -> acceptDownloadedImage(onSaved, value);
        Function1 onFailure = given -> onImageError(context, (Throwable) given);
        // On success the VIN goes to progressLiveData; on failure the error is logged and the
        // completion flag is set to false.
        compositeDisposable.add(downloadedImage.subscribe(onNext, value -> acceptImageError(onFailure, value)));
    }

    private static final Unit publishProgress(String str, Unit unit) {
        progressLiveData.setValue(str);
        return Unit.INSTANCE;
    }

    private static final void acceptDownloadedImage(Function1 callback, Object p0) {
        callback.invoke(p0);
    }

    private static final Unit onImageError(Context context, Throwable it) {
        Timber.e(it);
        INSTANCE.setMigrationComplete(context, false);
        return Unit.INSTANCE;
    }

    private static final void acceptImageError(Function1 callback, Object p0) {
        callback.invoke(p0);
    }

    /**
     * Records the attempt, then decides whether to finish at once. Otherwise it schedules each
     * manual asynchronously and returns before any network work ends. Completion and progress
     * arrive later, through the preferences flag and getProgress.
     */
    public final void runMigration(Context context, List<? extends Manual> manuals, MetadataDownloader metadataDownloader, ManualStore manualStore, AccountViewModel accountManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(manuals, "manuals");
        Intrinsics.checkNotNullParameter(metadataDownloader, "metadataDownloader");
        Intrinsics.checkNotNullParameter(manualStore, "manualStore");
        Intrinsics.checkNotNullParameter(accountManager, "accountManager");
        this.recordMigrationAttempt(context);
        // && binds tighter than ||, so an empty list alone finishes the run, while the attempt
        // limit needs both the count and the age condition.
        if (this.hasExceededMigrationCount(context) && this.isFirstAttemptExpired(context) || manuals.isEmpty()) {
            this.setMigrationComplete(context, true);
            return;
        }
        int size = manuals.size();
        for (int index = 0; index < size; index++) {
            Object item = manuals.get(index);
            // A null element ends the whole run here, so manuals after it in the list are not
            // scheduled.
            Manual manual = item instanceof Manual ? (Manual)item : null;
            if (manual == null) {
                return;
            }
            File file = ManualFiles.getCosyImageFile(ManualFiles.getManualDirectory(context, manual.getVin()));
            // An existing image counts as migrated without any network work; the flag becomes true
            // only if this brings the counter to the list size.
            if (file.exists()) {
                setMigrationComplete(context, ++migratedCount == manuals.size());
                continue;
            }
            CompositeDisposable compositeDisposable = disposables;
            // Metadata is requested in the app's current language, read from ActivityUtils.
            Observable metadataObservable = metadataDownloader.fetchMetadata(manual.getVin(), ActivityUtils.INSTANCE.getLanguage());
            Function1 updateManual = given -> updateManualFromMetadata(manual, manualStore, accountManager, (ManualMetadata) given);
            Observable updatedMetadata = metadataObservable.doOnNext(value -> consume(updateManual, value));
            Function1 downloadImage = given -> onMetadataReceived(context, manual, file, (ManualMetadata) given);
            // Subscription and delivery both use the main thread, so the brand update, the image
            // kickoff and onManualProcessed run there unless the downloader's Observable switches
            // threads itself.
            Observable processed = updatedMetadata.map(value -> invokeCallback(downloadImage, value)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
            Function1 onProcessed = given -> onManualProcessed(context, manuals, (Unit) given);
            Consumer onNext = value -> acceptResult(onProcessed, value);
            Function1 onFailure = given -> logError((Throwable) given);
            compositeDisposable.add(processed.subscribe(onNext, value -> acceptError(onFailure, value)));
        }
    }

    /**
     * Emits one VIN per saved image; since it is LiveData, a late observer sees only the latest
     * one.
     */
    public final MutableLiveData getProgress() {
        return progressLiveData;
    }

    static {
        // Static state is created once when the class loads and is shared by every call.
        INSTANCE = new CosyMigrationManager();
        progressLiveData = new MutableLiveData();
        disposables = new CompositeDisposable();
    }
}

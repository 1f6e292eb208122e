/*
 * Receives a bitmap decoded by Picasso for one manual, crops its transparent borders on an IO
 * thread and, back on the main thread, stores the result in ManualBitmapCache under the manual's
 * VIN and notifies watchers. The Rx subscription is added to the shared CompositeDisposable, and
 * the target leaves the pending list once the pipeline ends.
 */
package app.brand;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sysalio.driversguidecore.model.data.Manual;


/**
 * Picasso target that caches cropped bitmaps for a specific manual.
 */
public final class ManualBitmapTarget implements Target {
    final int verticalMargin;
    final int horizontalMargin;
    final Manual manual;

    ManualBitmapTarget(int verticalMargin, int horizontalMargin, Manual manual) {
        this.verticalMargin = verticalMargin;
        this.horizontalMargin = horizontalMargin;
        this.manual = manual;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Timber.e(e);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(from, "from");
        var subscriptions = ManualBitmapCache.getSubscriptions();
        // Cropping reads pixels one by one, so it runs on Schedulers.io(); the cache write and
        // watcher calls happen on the main thread.
        var it = Observable.fromCallable(() -> scaleBitmap(bitmap, verticalMargin, horizontalMargin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> removeFromPending(this))
                .subscribe(v -> {
                    Bitmap scaled = (Bitmap) v;
                    ManualBitmapCache.getBitmapCache().put(manual.getVin(), Bitmap.createBitmap(scaled));

                    // cropTransparentBorders returns its input when it declines to crop; the
                    // Picasso bitmap is recycled only when cropping produced a different object,
                    // since otherwise it is the very bitmap just used.
                    if (!Intrinsics.areEqual(scaled, bitmap)) {
                        bitmap.recycle();
                    }

                    // Notifies only when an entry for the VIN is present after the put.
                    if (ManualBitmapCache.getBitmapCache().get(manual.getVin()) != null) {
                        ManualBitmapCache.instance.notifyWatchers();
                    }
                }, throwable -> Timber.e((Throwable) throwable));
        subscriptions.add(it);
    }

    private static final Bitmap scaleBitmap(Bitmap bitmap, int verticalMargin, int horizontalMargin) {
        return BitmapCropper.cropTransparentBorders(bitmap, verticalMargin, horizontalMargin);
    }

    /**
     * Called from doFinally, so the target leaves pendingTargets after a finished crop and after
     * an error alike; until then the list keeps it reachable.
     */
    private static final void removeFromPending(ManualBitmapTarget target) {
        if (ManualBitmapCache.getPendingTargets().contains(target)) {
            ManualBitmapCache.getPendingTargets().remove(target);
        }
    }
}

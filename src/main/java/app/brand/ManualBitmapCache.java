/*
 * Keeps cropped manual bitmaps in a static map keyed by VIN and tells registered watchers when
 * entries arrive. loadManual starts a Picasso load of the manual's image file into a
 * ManualBitmapTarget, which crops the bitmap, fills the map and calls notifyWatchers.
 * loadCachedBitmap later hands out a Picasso request whose transformation swaps in the cached
 * bitmap. All state is static and shared by every caller.
 */
package app.brand;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.ui.ManualImageSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Caches loaded manual bitmaps for reuse between views.
 */
public final class ManualBitmapCache {
    public static final ManualBitmapCache instance = new ManualBitmapCache();
    private static final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds each ManualBitmapTarget while its load runs, since Picasso keeps only a weak reference
     * to a Target; the target removes itself once its crop work ends.
     */
    private static final java.util.List pendingTargets = new ArrayList<>();
    /**
     * VIN to cropped Bitmap; written by ManualBitmapTarget and read by PicassoCacheTransformation.
     */
    private static final HashMap bitmapCache = new HashMap();
    /**
     * Held weakly, so a card or screen that is gone is not kept; its entry is dropped at the next
     * notify.
     */
    private static final java.util.List watchers = new ArrayList<>();

    private ManualBitmapCache() {
    }

    public static final HashMap getBitmapCache() {
        return bitmapCache;
    }

    public static final CompositeDisposable getSubscriptions() {
        return subscriptions;
    }

    public static final java.util.List getPendingTargets() {
        return pendingTargets;
    }

    /**
     * Preloads a batch of manuals via Picasso and caches their bitmaps.
     */
    public final void preloadManuals(java.util.List manuals, Context context, int horizontalMargin, int verticalMargin) {
        Intrinsics.checkNotNullParameter(manuals, "manuals");
        Intrinsics.checkNotNullParameter(context, "context");
        for (Manual manual : (List<Manual>) manuals) {
            loadManual(manual, context, horizontalMargin, verticalMargin);
        }
    }

    public final boolean isCached(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        // True for any VIN with an entry, which is written only after a crop has finished.
        return bitmapCache.containsKey(vin);
    }

    /**
     * Loads a single manual bitmap from disk via Picasso and caches it.
     */
    public final void loadManual(Manual man, Context context, int horizontalMargin, int verticalMargin) {
        Intrinsics.checkNotNullParameter(man, "man");
        Intrinsics.checkNotNullParameter(context, "context");
        var cacheDir = ManualFiles.getManualDirectory(context, man.getVin());
        var source = ManualFiles.getCosyImageFile(cacheDir);
        // A VIN already cached skips loading and just re-notifies watchers so they can redraw.
        if (bitmapCache.get(man.getVin()) != null) {
            instance.notifyWatchers();
            return;
        }
        var target = new ManualBitmapTarget(verticalMargin, horizontalMargin, man);
        // If the image file is missing, nothing is loaded and no watcher is notified.
        if (source.exists()) {
            pendingTargets.add(target);
            Picasso.get().load(source).into(target);
        }
    }

    public final void addWatcher(final UpdateWatcher watcher) {
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        watchers.add(new WeakReference<>(watcher));
    }

    public final RequestCreator loadCachedBitmap(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        // The image loaded is whatever ManualImageSource supplies; the transformation replaces it
        // with this VIN's cached bitmap when one exists.
        var transform = Picasso.get().load(ManualImageSource.instance.get())
                .transform(new PicassoCacheTransformation(vin));
        Intrinsics.checkNotNullExpressionValue(transform, "transform(...)");
        return transform;
    }

    public final void notifyWatchers() {
        // The explicit iterator lets cleared references be removed during the loop, which a
        // for-each loop would reject with a ConcurrentModificationException.
        for (Iterator<WeakReference<UpdateWatcher>> it = ((List<WeakReference<UpdateWatcher>>) watchers).iterator(); it.hasNext(); ) {
            UpdateWatcher watcher = it.next().get();
            if (watcher == null) {
                it.remove();
            } else {
                watcher.onUpdate();
            }
        }
    }
}

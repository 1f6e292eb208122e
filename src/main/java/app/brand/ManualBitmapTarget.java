package app.brand;

import T4.m_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sysalio.driversguidecore.model.data.Manual;

import h4.i_2;

/**
 * Picasso target that caches cropped bitmaps for a specific manual.
 */
public final class ManualBitmapTarget implements com.squareup.picasso.y_2 {
    /**
     * The cropper receives the vertical margin first. The constructor uses that order too, unlike
     * loadManual's parameters.
     */
    final int verticalMargin;
    final int horizontalMargin;
    final Manual manual;

    ManualBitmapTarget(int verticalMargin, int horizontalMargin, Manual manual) {
        this.verticalMargin = verticalMargin;
        this.horizontalMargin = horizontalMargin;
        this.manual = manual;
    }

    @Override
    public void b(Drawable placeHolderDrawable) {
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        // Failures are only logged, so nothing is cached and watchers are not notified.
        W5.a_2.f(e);
    }

    @Override
    public void c(Bitmap bitmap, com.squareup.picasso.q_2.e_2 from) {
        m_2.f(bitmap, "bitmap");
        m_2.f(from, "from");
        var subscriptions = ManualBitmapCache.getSubscriptions();
        var it = i_2.S(() -> scaleBitmap(bitmap, verticalMargin, horizontalMargin))
                .o0(D4.a_2.b())
                .c0(j4.a_2.a())
                .x(() -> removeFromPending(this))
                .l0(v -> {
                    Bitmap scaled = (Bitmap) v;
                    ManualBitmapCache.getBitmapCache().put(manual.getVin(), Bitmap.createBitmap(scaled));

                    // The cropper may return its input unchanged. The source is recycled only when
                    // cropping produced a different bitmap, so a returned original is never
                    // recycled.
                    if (!m_2.a(scaled, bitmap)) {
                        bitmap.recycle();
                    }

                    // Watchers hear about a VIN only after its entry has been stored.
                    if (ManualBitmapCache.getBitmapCache().get(manual.getVin()) != null) {
                        ManualBitmapCache.instance.notifyWatchers();
                    }
                }, throwable -> W5.a_2.f((Throwable) throwable));
        subscriptions.c(it);
    }

    private static final Bitmap scaleBitmap(Bitmap bitmap, int verticalMargin, int horizontalMargin) {
        return BitmapCropper.cropTransparentBorders(bitmap, verticalMargin, horizontalMargin);
    }

    private static final void removeFromPending(ManualBitmapTarget target) {
        if (ManualBitmapCache.getPendingTargets().contains(target)) {
            ManualBitmapCache.getPendingTargets().remove(target);
        }
    }
}

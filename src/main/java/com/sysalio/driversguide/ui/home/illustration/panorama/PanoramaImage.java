package com.sysalio.driversguide.ui.home.illustration.panorama;

import android.graphics.Bitmap;

/** An equirectangular picture: 360 degrees across its width, 180 degrees down its height. */
public final class PanoramaImage {
    private final Bitmap bitmap;

    /** With copy set, the panorama keeps its own copy of the bitmap. */
    public PanoramaImage(Bitmap bitmap, Boolean copy) {
        this.bitmap = copy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Makes a Picasso request show the bitmap cached for one VIN, passing the decoded bitmap through
 * unchanged when no entry exists.
 */
package app.brand;

import android.graphics.Bitmap;

/**
 * Picasso transformation that swaps in a cached bitmap when one exists.
 */
public final class PicassoCacheTransformation implements com.squareup.picasso.Transformation {
  final String vin;

  PicassoCacheTransformation(String vin) {
    this.vin = vin;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    Bitmap bitmap = (Bitmap) ManualBitmapCache.getBitmapCache().get(vin);
    if (bitmap != null) {
      if (source != null) {
        // Picasso expects a transformation that returns a different bitmap to recycle its input.
        source.recycle();
      }
      return bitmap;
    }
    return source;
  }

  @Override
  public String key() {
    // Including the VIN keeps Picasso from reusing one VIN's transformed result for another.
    return "LoadBitmapWithPicasso--" + vin;
  }
}

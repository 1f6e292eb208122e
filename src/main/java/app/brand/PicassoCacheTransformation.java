package app.brand;

import android.graphics.Bitmap;

/**
 * Picasso transformation that swaps in a cached bitmap when one exists.
 */
public final class PicassoCacheTransformation implements d4.e_2 {
  final String vin;

  PicassoCacheTransformation(String vin) {
    this.vin = vin;
  }

  @Override
  public Bitmap a(Bitmap source) {
    // A cached bitmap replaces the loaded source, and the source is recycled; otherwise the source
    // passes through unchanged.
    Bitmap bitmap = (Bitmap) ManualBitmapCache.getBitmapCache().get(vin);
    if (bitmap != null) {
      if (source != null) {
        source.recycle();
      }
      return bitmap;
    }
    return source;
  }

  @Override
  public String b() {
    // The key includes the VIN so each manual's result stays separate.
    return "LoadBitmapWithPicasso--" + vin;
  }
}

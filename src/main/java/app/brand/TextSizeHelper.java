package app.brand;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Binding adapter for a text size a view model gives in pixels.
 */
public final class TextSizeHelper {
  private TextSizeHelper() {
  }

  public static void setTextSize(TextView view, float size) {
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }
}

package app.brand;

import android.content.res.ColorStateList;
import android.widget.ImageView;

/**
 * Binding setters for image views.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    /**
     * Tints the image in one colour for every state.
     */
    public static void setTint(ImageView view, int color) {
        view.setImageTintList(ColorStateList.valueOf(color));
    }
}

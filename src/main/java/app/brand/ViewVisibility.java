/*
 * Shows or hides a view with a fade, doing nothing for a null view.
 */
package app.brand;

import android.view.View;

/**
 * View visibility utility.
 */
public final class ViewVisibility {
    public static final ViewVisibility instance = new ViewVisibility();

    private ViewVisibility() {
    }

    public static final void setFadeVisible(View view, boolean show) {
        if (!show) {
            // Mask 2 makes fadeOut$default replace the passed 0 with its 300 ms default duration.
            if (view != null) FadeAnimator.fadeOut$default(FadeAnimator.instance, view, 0, 2, null);
        } else if (view != null) {
            FadeAnimator.instance.fadeIn(view);
        }
    }
}

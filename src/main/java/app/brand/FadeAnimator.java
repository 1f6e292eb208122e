package app.brand;


import kotlin.jvm.internal.Intrinsics;
import android.view.View;

/**
 * Animation utility for fade in/out transitions.
 */
public final class FadeAnimator {
    public static final FadeAnimator instance = new FadeAnimator();

    private FadeAnimator() {
    }

    /**
     * Fades the view in from alpha 0 to 1.
     */
    public void fadeIn(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Alpha is reset to 0 before the view is shown, so it never appears at full opacity first.
        // The fade lasts 300 ms.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1.0f)
                .setDuration(300L);
    }

    /**
     * Fades the view out to alpha 0 then sets visibility to GONE.
     */
    public void fadeOutDuration(View view, int durationMs) {
        Intrinsics.checkNotNullParameter(view, "view");
        // GONE is set only when the animation ends, so the view keeps its layout space while
        // fading.
        view.animate()
                .alpha(0.0f)
                .setDuration(durationMs)
                .withEndAction(() -> hideView(view));
    }

    /**
     * Hides the view after fade-out animation.
     */
    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void fadeOut$default(FadeAnimator instance, View view, int durationMs, int mask, Object unused) {
        // Bit 2 of mask replaces durationMs with the 300 ms default. The last argument is ignored.
        if ((mask & 2) != 0) {
            durationMs = 300;
        }
        instance.fadeOutDuration(view, durationMs);
    }
}

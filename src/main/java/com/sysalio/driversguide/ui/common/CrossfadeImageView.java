/*
 * Shows an image that changes by crossfading between two stacked, frame-filling, center-cropped
 * child views. The new bitmap goes into the back view and fades in while the front view fades out.
 * When the animation ends, the bitmap moves to the front view, and the back view is emptied, reset
 * and hidden. crossfadeDrawable feeds crossfade with a drawable's bitmap, or clears both views
 * when there is none.
 */
package com.sysalio.driversguide.ui.common;


import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public final class CrossfadeImageView extends FrameLayout {
    private final AppCompatImageView frontImage;
    private final AppCompatImageView backImage;
    private final long duration;

    public CrossfadeImageView(Context context, AttributeSet attrs) {
        // Mask 4 makes the three-argument constructor get defStyleAttr 0, while attrs passes
        // through because bit 2 is clear.
        this(context, attrs, 0, 4, null);
    }

    public CrossfadeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppCompatImageView appCompatImageView = new AppCompatImageView(context);
        // -1 is MATCH_PARENT in both directions, so each child fills the whole frame.
        appCompatImageView.setLayoutParams(new LayoutParams(-1, -1));
        appCompatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.frontImage = appCompatImageView;

        AppCompatImageView appCompatImageView2 = new AppCompatImageView(context);
        appCompatImageView2.setLayoutParams(new LayoutParams(-1, -1));
        appCompatImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.backImage = appCompatImageView2;

        long j = 2000;
        this.duration = j;

        addView(this.frontImage);
        // Added after the front view, the back view is drawn on top, so fading it in covers the
        // old image.
        addView(this.backImage);
    }

    // Overload for constructor with default parameters
    public CrossfadeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        // Each set bit swaps its argument for a default: bit 2 nulls attrs, bit 4 zeroes
        // defStyleAttr, so a mask of 6 yields (context, null, 0).
        this(context, (defStyleRes & 2) == 0 ? attrs : null, (defStyleRes & 4) == 0 ? defStyleAttr : 0);
    }

    public final void crossfade(Bitmap bitmap, long duration) {
        this.backImage.setImageBitmap(bitmap);
        this.backImage.setVisibility(View.VISIBLE);
        // Starting at alpha 0 keeps the new bitmap hidden until the animation raises it, with no
        // flash of the full image.
        this.backImage.setAlpha(0.0f);

        ObjectAnimator frontAlpha = ObjectAnimator.ofFloat(this.frontImage, "alpha", 1.0f, 0.0f);
        ObjectAnimator backAlpha = ObjectAnimator.ofFloat(this.backImage, "alpha", 0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(frontAlpha, backAlpha);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Moving the bitmap to the front view and resetting both alphas to 1 restores the
                // starting layout, so the next crossfade again fades out a fully visible front
                // image.
                frontImage.setImageBitmap(bitmap);
                backImage.setImageBitmap(null);
                frontImage.setAlpha(1.0f);
                backImage.setAlpha(1.0f);
                backImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animatorSet.start();
    }

    public final void crossfadeDrawable(Drawable drawable, long duration) {
        Bitmap bitmap = null;
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }

        // A drawable that is not a BitmapDrawable, such as a ColorDrawable, or one holding no
        // bitmap, clears both views at once with no animation.
        if (bitmap == null) {
            this.frontImage.setImageDrawable(null);
            this.backImage.setImageDrawable(null);
        } else {
            crossfade(bitmap, duration);
        }
    }
}

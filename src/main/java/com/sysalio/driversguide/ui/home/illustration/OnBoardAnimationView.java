package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The hint over the 360 view that shows how to drag it: it pulses until tapped, and the tap tells
 * the listener that the user has seen it.
 */
public final class OnBoardAnimationView extends AppCompatImageView {
    private OnBoardingListener listener;

    public interface OnBoardingListener {
        void onBoardingDone();
    }

    public OnBoardAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(clicked -> {
            clearAnimation();
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onBoardingDone();
            }
        });
    }

    public void setOnBoardingListener(OnBoardingListener listener) {
        this.listener = listener;
    }

    /** Shows the hint again and starts its pulse from the beginning. */
    public void restart() {
        setVisibility(View.VISIBLE);
        Animation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(800);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }
}

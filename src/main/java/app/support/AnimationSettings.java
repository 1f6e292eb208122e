package app.support;

import android.content.Context;
import android.provider.Settings;

public abstract class AnimationSettings {
    // True when any of the system animation scales is not switched off.
    public static final boolean areAnimationsEnabled(Context context) {
        // A missing setting reads as 1.0, so animations count as enabled unless a scale is
        // explicitly 0.
        return Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) != 0.0F
                || Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale", 1.0F) != 0.0F
                || Settings.Global.getFloat(context.getContentResolver(), "window_animation_scale", 1.0F) != 0.0F;
    }
}

/*
 * Wraps Android calls for reading typed Serializable extras and for overriding activity transition
 * animations. The open and close helpers use the per-type transition call on API 34 and later and
 * fall back to overridePendingTransition on earlier versions.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;


import java.io.Serializable;

public abstract class ActivityUtilsKt {
    public static final Serializable getSerializableExtra(Intent intent, String key, Class clazz) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return intent.getSerializableExtra(key, clazz);
    }

    public static final Serializable getSerializable(Bundle bundle, String key, Class clazz) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return bundle.getSerializable(key, clazz);
    }

    /**
     * Passes the override type straight through; Activity.overrideActivityTransition exists from
     * API 34, which the open and close helpers check before calling this.
     */
    public static final void overrideActivityTransition(Activity activity, int overrideType, int enterAnim, int exitAnim) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.overrideActivityTransition(overrideType, enterAnim, exitAnim);
    }

    public static final void overrideCloseTransition(Activity activity, int enterAnim, int exitAnim) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Type 1 is the value of Activity.OVERRIDE_TRANSITION_CLOSE; below API 34 the animations
        // go to the next pending transition instead.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(activity, 1, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static final void overrideOpenTransition(Activity activity, int enterAnim, int exitAnim) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 34) {
            // Type 0 is the value of Activity.OVERRIDE_TRANSITION_OPEN.
            overrideActivityTransition(activity, 0, enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}

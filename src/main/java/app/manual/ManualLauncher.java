package app.manual;

import android.content.Context;
import android.os.Bundle;

import com.sysalio.driversguidecore.model.data.Manual;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Tells the app which manual is open. ManualStore launches a manual when it becomes the selected
 * one; the home screen follows the launches.
 */
public final class ManualLauncher {
    private static final BehaviorSubject<Manual> launchedManual = BehaviorSubject.create();
    private static volatile boolean manualsMigrated;

    private ManualLauncher() {
    }

    /**
     * A null manual (nothing selected) launches nothing.
     */
    public static void launch(Context context, Manual manual, Bundle extras) {
        if (manual != null) {
            launchedManual.onNext(manual);
        }
    }

    public static BehaviorSubject<Manual> getLaunchedManual() {
        return launchedManual;
    }

    /**
     * Set once the stored manuals have been rewritten in the current format.
     */
    public static void setManualsMigrated(boolean migrated) {
        manualsMigrated = migrated;
    }

    public static boolean isManualsMigrated() {
        return manualsMigrated;
    }
}

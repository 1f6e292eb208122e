/*
 * Keeps one string per VIN in the app's default shared preferences under a key built from a fixed
 * prefix and the VIN; load returns null when nothing has been saved for that VIN.
 */
package app.support;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;


public final class PrefsVinStorage implements VinStorage {
    public static final Companion companion = new Companion(null);
    private final Context context;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public PrefsVinStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Example: VIN ABC maps to the key vin_values-ABC.
     */
    private final String vinKey(String str) {
        return "vin_values-" + str;
    }

    @Override // app.support.VinStorage
    public void save(String value, String vin) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(vin, "vin");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following load sees the value; saving again for the same VIN replaces it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(vinKey(vin), value).apply();
    }

    @Override // app.support.VinStorage
    public String load(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.context).getString(vinKey(vin), null);
    }
}

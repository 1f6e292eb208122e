/*
 * Reads a VIN from an Intent, either from the "VIN" string extra or from the data URI; in getVin
 * the extra takes priority over the URI.
 */
package app.brand;


import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.net.Uri;

public abstract class IntentExtensions {
    public static final boolean hasVin(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        if (intent.hasExtra("VIN")) return true;
        Uri data = intent.getData();
        // Also true for a URI with host "open" that carries no vin parameter, in which case getVin
        // returns null.
        return Intrinsics.areEqual(data != null ? data.getHost() : null, "open");
    }

    public static final String getVin(Intent intent) {
        Uri data;
        Intrinsics.checkNotNullParameter(intent, "<this>");
        String stringExtra = intent.getStringExtra("VIN");
        if (stringExtra == null) {
            data = intent.getData();
            if (data != null) {
                // For a URI whose query is vin=ABC this returns "ABC"; no host check is made here.
                return data.getQueryParameter("vin");
            }
            return null;
        }
        return stringExtra;
    }
}

/*
 * Decides whether stored data for a VIN must be parsed again. It compares the app version that
 * last parsed that VIN, kept per VIN in PreferencesStore, with a required version constant.
 * needsReparse reads the stored version, seeds it with the current version on first use, then
 * hands both values to isReparseRequired. storeParseVersion writes the record.
 */
package app.support;

import logging.Logger;
import app.storage.PreferencesStore;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ReparseChecker {
    public static final ReparseChecker instance = new ReparseChecker();
    /**
     * Compared against each VIN's last parse version. When this has length zero, isReparseRequired
     * returns false for every VIN.
     */
    private static final String requiredReparseVersion = "";

    private ReparseChecker() {
    }

    public final boolean needsReparse(Context context, String vin) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vin, "vin");
        // App version that last parsed the data of this VIN
        PreferencesStore preferencesStore = new PreferencesStore(context);
        String lastReparseVersion = preferencesStore.getLastReparseVersion(vin);

        Logger.appLogger.info("[Re-parse] Checking if re-parse required for:" + "\n"
                + "VIN: " + vin + "\n"
                + "Last Parse Version:" + lastReparseVersion + "\n"
                + "Required version: ");

        // A VIN with no record is saved as parsed by the current version before the comparison.
        // Its first check therefore compares the current version, and later calls read the saved
        // value.
        if (lastReparseVersion == null) {
            Logger.appLogger.info("[Re-parse] No last parse version set, setting to current app version.");
            storeParseVersion(context, vin);
            lastReparseVersion = "2.9.3";
        }

        return isReparseRequired(requiredReparseVersion, lastReparseVersion);
    }

    /**
     * Apart from logging, the result depends only on the two arguments and isOlderThan. Example:
     * required "3.0.0" and last "2.9.3" return true exactly when isOlderThan reports "2.9.3" as
     * older than "3.0.0".
     */
    public final boolean isReparseRequired(String requiredReparseVersion, String lastParseVersion) {
        Intrinsics.checkNotNullParameter(requiredReparseVersion, "requiredReparseVersion");
        Intrinsics.checkNotNullParameter(lastParseVersion, "lastParseVersion");
        Logger.appLogger.info("[Re-parse] Checking if re-parse required.\nRequired version: " + requiredReparseVersion + "\nLast parse version: " + lastParseVersion);

        if (requiredReparseVersion.length() == 0) {
            Logger.appLogger.info("[Re-parse] No required version set, no re-parse needed.");
            return false;
        }

        // Equal versions trigger a reparse only if isOlderThan counts them as older.
        if (VersionUtilsKt.isOlderThan(lastParseVersion, requiredReparseVersion)) {
            Logger.appLogger.info("[Re-parse] Required version is greater than last re-parse version, re-parse needed.");
            return true;
        } else {
            Logger.appLogger.info("[Re-parse] Required version is not greater than last re-parse version, no re-parse needed.");
            return false;
        }
    }

    // Stores the current app version as the last parse version for this VIN.
    public final void storeParseVersion(Context context, String vin) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(vin, "vin");

        // Always writes the hard-coded current version. After a reparse, this must be called for
        // the VIN, or the next needsReparse still sees the old version.
        new PreferencesStore(context).saveLastReparseVersion("2.9.3", vin);
    }
}

/*
 * Packs one version per VIN into a string set and looks it up again. Both replacing and finding
 * match by prefix, so a VIN that begins another VIN's entry matches that entry too.
 */
package app.storage;

import kotlin.text.StringsKt;

import java.util.Set;

// Entries are stored as "<vin>::<version>".
public abstract class VinSetKt {
    /**
     * Entries that start with vin are dropped before the new entry is added.
     */
    private static final void replaceReparseVersion(final Set stored, final String vin, final String version) {
        final String newEntry = vin + "::" + version;
        stored.removeIf(it -> StringsKt.startsWith((String) it, vin, false));
        stored.add(newEntry);
    }

    public static final void addReparseVersion(final Set stored, final String vin, final String version) {
        replaceReparseVersion(stored, vin, version);
    }

    public static final String findReparseVersion(final Set stored, final String vin) {
        for (String entry : (Set<String>) stored) {
            if (StringsKt.startsWith(entry, vin, false)) {
                // Set order decides which match is used; an entry without the separator is
                // returned whole.
                return StringsKt.substringAfter(entry, "::", entry);
            }
        }
        return null;
    }
}

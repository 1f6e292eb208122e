package app.storage;

import b5.h_2;

import java.util.Set;

// Entries are stored as "<vin>::<version>".
public abstract class VinSetKt {
    /**
     * Entries for which h_2.H holds against vin are dropped before the new entry is added.
     */
    private static final void replaceReparseVersion(final Set stored, final String vin, final String version) {
        final String newEntry = vin + "::" + version;
        stored.removeIf(it -> h_2.H((String) it, vin, false, 2, null));
        stored.add(newEntry);
    }

    public static final void addReparseVersion(final Set stored, final String vin, final String version) {
        replaceReparseVersion(stored, vin, version);
    }

    /**
     * The first matching entry in iteration order wins. Returns null when nothing matches.
     */
    public static final String findReparseVersion(final Set stored, final String vin) {
        for (String entry : (Set<String>) stored) {
            if (h_2.H(entry, vin, false, 2, null)) {
                return h_2.G0(entry, "::", null, 2, null);
            }
        }
        return null;
    }
}

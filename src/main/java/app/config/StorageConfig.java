package app.config;

/**
 * How this build stores manuals.
 */
public final class StorageConfig {
    public static final StorageConfig INSTANCE = new StorageConfig();

    private StorageConfig() {
    }

    /**
     * Versions before the manuals folder kept manuals straight under the app's files, so copies
     * may still be there.
     */
    public final boolean hasLegacyManualStorage() {
        return true;
    }
}

package stubs.keystore;

import java.security.Security;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Gives the Robolectric device its key store: installs the AndroidKeyStore stand-in before each
 * application starts, as a device has it from boot.
 */
public final class KeyStorePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Security.getProvider(AndroidKeyStoreProvider.NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}

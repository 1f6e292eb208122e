/*
 * Picks a character set by build variant, read from BrandConfig on each call.
 */
package app.brand;

import kotlin.NoWhenBranchMatchedException;

import config.BrandConfig;

/**
 * Alphabet
 */
public final class VinAlphabet {
    public static final VinAlphabet instance = new VinAlphabet();

    private VinAlphabet() {
    }

    public static final String alphabet() {
        String result;
        switch (BrandConfig.INSTANCE.getBuildVariant()) {
            // Release omits the letters I, O and Q; PreRelease lists all 26 letters. Both end with
            // the digits 1 to 9 and 0.
            case Release -> result = "ABCDEFGHJKLMNPRSTUVWXYZ1234567890";
            case PreRelease -> result = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // Any other build variant throws instead of returning a string.
            default -> throw new NoWhenBranchMatchedException();
        }
        return result;
    }
}

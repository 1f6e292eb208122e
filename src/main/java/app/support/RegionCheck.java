/*
 * Tells whether the device's default locale country is a major market, by converting its country
 * code to a Country and passing that to CountryUtils.isMajorMarket.
 */
package app.support;

import java.util.Locale;

import app.brand.Country;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RegionCheck {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isLocaleSupported() {
            // Read on every call, so a change of default locale is picked up without caching.
            String country = Locale.getDefault().getCountry();
            Country.Companion companion = Country.companion;
            Intrinsics.checkNotNull(country);
            // If findByCountryCode returns null here, the switch in isMajorMarket throws instead
            // of returning false.
            return CountryUtils.isMajorMarket(companion.findByCountryCode(country));
        }
    }
}

/*
 * Lists supported countries, each paired with a two-letter code, and turns a code string or a
 * Locale into one of them. Both lookups scan the constants in declaration order and, when nothing
 * matches, log a warning and fall back to REST_OF_WORLD, so an unknown code yields a constant
 * rather than an exception.
 */
package app.brand;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Supported countries with ISO 3166-1 alpha-2 codes.
 */
public enum Country {
    AUSTRIA("AT"),
    AUSTRALIA("AU"),
    BELGIUM("BE"),
    BRAZIL("BR"),
    BRUNEI("BN"),
    BULGARIA("BG"),
    CANADA("CA"),
    CHINA("CN"),
    CROATIA("HR"),
    CYPRUS("CY"),
    CZECH_REPUBLIC("CZ"),
    DENMARK("DK"),
    ESTONIA("EE"),
    FINLAND("FI"),
    FRANCE("FR"),
    GERMANY("DE"),
    GREECE("GR"),
    HONG_KONG("HK"),
    HUNGARY("HU"),
    INDONESIA("ID"),
    IRELAND("IE"),
    ITALY("IT"),
    JAPAN("JP"),
    KOREA("KR"),
    LATVIA("LV"),
    LITHUANIA("LT"),
    LUXEMBOURG("LU"),
    MACAO("MO"),
    MAYLASIA("MY"),
    MALTA("MT"),
    MEXICO("MX"),
    MONACO("MC"),
    NETHERLANDS("NL"),
    NEW_ZEALAND("NZ"),
    NORWAY("NO"),
    PHILIPPINES("PH"),
    POLAND("PL"),
    PORTUGAL("PT"),
    ROMANIA("RO"),
    RUSSIA("RU"),
    SINGAPORE("SG"),
    SLOVAKIA("SK"),
    SLOVENIA("SI"),
    SOUTH_AFRICA("ZA"),
    SPAIN("ES"),
    SRI_LANKA("LK"),
    SWEDEN("SE"),
    SWITZERLAND("CH"),
    TAIWAN("TW"),
    TURKEY("TR"),
    UKRAINE("UA"),
    UNITED_KINGDOM("GB"),
    UNITED_STATES("US"),
    REST_OF_WORLD("");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * companion and Companion refer to the same instance, so lookups work through either field.
     */
    public static final Companion companion = new Companion(null);
    public static final Companion Companion = companion;
    /**
     * Upper-case code that the lookups compare against; each constant's code is fixed in its
     * declaration.
     */
    private final String countryCode;

    Country(String countryCode) {
        this.countryCode = countryCode;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    /**
     * Country lookup helpers.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker constructor) {
            this();
        }

        private Companion() {
        }

        /**
         * Resolves a Country by country code defaulting to REST_OF_WORLD.
         */
        public final Country findByCountryCode(String countryCode) {
            Intrinsics.checkNotNullParameter(countryCode, "countryCode");
            try {
                for (Country country : Country.values()) {
                    // Input is upper-cased in the root locale, so "de" finds GERMANY.
                    // The first match in declaration order wins.
                    if (Intrinsics.areEqual(country.getCountryCode(), countryCode.toUpperCase(Locale.ROOT))) {
                        return country;
                    }
                }
                // Thrown only to reach the catch below, which turns a miss such as "XX" into
                // REST_OF_WORLD.
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } catch (NoSuchElementException e) {
                Timber.w("getCountry(): " + e);
                return Country.REST_OF_WORLD;
            }
        }

        /**
         * Resolves a Country from a device Locale using locale.country.
         */
        public final Country fromLocale(Locale locale) {
            Intrinsics.checkNotNullParameter(locale, "locale");
            try {
                // Takes the locale's region, so a locale with language "de" and region "AT" gives
                // "AT" and thus AUSTRIA.
                String currentCountry = locale.getCountry();
                for (Country country : Country.values()) {
                    // Unlike findByCountryCode, the region is upper-cased with the given locale's
                    // own rules rather than Locale.ROOT.
                    if (Intrinsics.areEqual(country.getCountryCode(), currentCountry.toUpperCase(locale))) {
                        return country;
                    }
                }
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            } catch (NoSuchElementException e) {
                Timber.w("getCountry(): " + e);
                return Country.REST_OF_WORLD;
            }
        }

    }
}

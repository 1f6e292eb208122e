package app.support;

import com.sysalio.driversguidecore.model.data.Brand;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The countries the customer portal serves: the country code, the hosts of the portal there and
 * the languages its pages come in (the first is the country's default).
 */
public enum PortalRegion {
    AUSTRIA("AT", PortalHosts.EUROPE, "de"),
    BELGIUM("BE", PortalHosts.EUROPE, "nl", "fr"),
    FRANCE("FR", PortalHosts.EUROPE, "fr"),
    GERMANY("DE", PortalHosts.EUROPE, "de"),
    ITALY("IT", PortalHosts.EUROPE, "it"),
    NETHERLANDS("NL", PortalHosts.EUROPE, "nl"),
    SPAIN("ES", PortalHosts.EUROPE, "es"),
    SWITZERLAND("CH", PortalHosts.EUROPE, "de", "fr", "it"),
    UNITED_KINGDOM("GB", PortalHosts.EUROPE, "en"),
    CANADA("CA", PortalHosts.NORTH_AMERICA, "en", "fr"),
    UNITED_STATES("US", PortalHosts.NORTH_AMERICA, "en");

    private final String countryCode;
    private final HostNames hostNames;
    private final List<String> languages;

    PortalRegion(String countryCode, HostNames hostNames, String... languages) {
        this.countryCode = countryCode;
        this.hostNames = hostNames;
        this.languages = Arrays.asList(languages);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public HostNames getHostNames() {
        return hostNames;
    }

    /**
     * "language-country" in lower case, e.g. "fr-ch": the locale's language where the region's
     * pages come in it, else the region's default language. The pages are the same for every brand.
     */
    public String getLocalePath(Locale locale, Brand brand) {
        String language = languages.contains(locale.getLanguage()) ? locale.getLanguage() : languages.get(0);
        return language + "-" + countryCode.toLowerCase(Locale.ROOT);
    }
}

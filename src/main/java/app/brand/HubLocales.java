package app.brand;

import java.util.Locale;

/**
 * Which countries each GCDM hub serves, and the locale a hub falls back to for a country it does
 * not serve.
 */
public abstract class HubLocales {
  /**
   * North America serves the United States and Canada, China serves China, the rest of the world
   * every other country.
   */
  public static final boolean isCountryValid(final GcdmHub hub, final String country) {
    Country found = Country.companion.findByCountryCode(country);
    boolean northAmerica = found == Country.UNITED_STATES || found == Country.CANADA;
    if (hub == GcdmHub.NorthAmerica.INSTANCE) {
      return northAmerica;
    }
    if (hub == GcdmHub.China.INSTANCE) {
      return found == Country.CHINA;
    }
    return !northAmerica && found != Country.CHINA;
  }

  public static final Locale fallbackLocale(final GcdmHub hub) {
    if (hub == GcdmHub.NorthAmerica.INSTANCE) {
      return Locale.US;
    }
    if (hub == GcdmHub.China.INSTANCE) {
      return Locale.CHINA;
    }
    return Locale.UK;
  }
}

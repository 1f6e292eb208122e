package app.brand;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A market the customer account serves: one of the countries the app knows (Country), named by
 * its country code.
 */
public final class MarketInfo {
  public static final Companion Companion = new Companion(null);

  private final String country;

  public MarketInfo(final String country) {
    this.country = country;
  }

  public final String getCountry() {
    return country;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * The market of the locale's country, or null when the country is none the app knows.
     */
    public final MarketInfo findByLocale(final Locale locale) {
      Country country = Country.companion.fromLocale(locale);
      return country == Country.REST_OF_WORLD ? null : new MarketInfo(country.getCountryCode());
    }
  }
}

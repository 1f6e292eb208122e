package app.url;

import java.util.Locale;

/**
 * The settings manual content is fetched and shown with, as the app runs now: the device's
 * language and region.
 */
public final class ManualSettings {
  private final Locale locale;

  public ManualSettings(Locale locale) {
    this.locale = locale;
  }

  public static ManualSettings current() {
    return new ManualSettings(Locale.getDefault());
  }

  public Locale getLocale() {
    return locale;
  }
}

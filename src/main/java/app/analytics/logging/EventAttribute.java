/*
 * Lists the keys that analytics events send their values under. Each constant carries its wire key
 * in camelCase.
 */
package app.analytics.logging;

/**
 * The keys under which an event sends its values.
 */
public enum EventAttribute {
  AlgorithmScheme("algorithmScheme"),
  Answer("answer"),
  Catchword("catchword"),
  Category("category"),
  Content("content"),
  CosyImageCount("cosyImageCount"),
  Date("date"),
  DeeplinkEventType("deeplinkEventType"),
  Description("description"),
  Duration("duration"),
  Entry("entry"),
  EntryCode("entryCode"),
  HttpStatusCode("httpStatusCode"),
  IsLoggedIn("isLoggedIn"),
  LastUpdate("lastUpdate"),
  Model("model"),
  Name("name"),
  PlaybackPercentage("playbackPercentage"),
  Reason("reason"),
  Title("title"),
  TitlePath("titlePath");

  private final String key;

  EventAttribute(final String key) {
    this.key = key;
  }

  /**
   * Callers send getKey(), not name(): for example, Duration is sent as duration, not Duration.
   */
  public final String getKey() {
    return key;
  }
}

/*
 * Lists the entry points that GeneralEvent.DeeplinkOpened can report, each mapped to the fixed
 * string it logs.
 */
package app.analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchEntryPoint {
  SearchWithoutVin("searchWithoutVin"),
  SearchWithVin("searchWithVin"),
  OpenAppToVin("openAppToVin"),
  OpenApp("openApp");

  private static final EnumEntries<SearchEntryPoint> allValues = EnumEntriesKt.enumEntries(values());

  /**
   * This text, not the constant's name, is what analytics receives.
   */
  private final String value;

  private SearchEntryPoint(final String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}

/*
 * Four log severities, declared from ERROR down to DEBUG; GcdmEvent starts with INFO.
 */
package app.analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogLevel {
  ERROR,
  WARN,
  INFO,
  DEBUG;

  private static final EnumEntries<LogLevel> allValues = EnumEntriesKt.enumEntries(values());
}

package app.analytics.logging;

import app.analytics.events.LogLevel;
import app.analytics.events.TrackingEvent;

/**
 * A receiver of analytics events; EventDispatcher hands each event to every registered vendor.
 */
public interface TrackingVendor {
  void track(TrackingEvent event, LogLevel level);

  public abstract class TrackingVendorDefaults {
    /**
     * Default-argument bridge: mask bit 2 leaves the level to INFO.
     */
    public static void trackWithDefaults(TrackingVendor vendor, TrackingEvent event, LogLevel level, int mask, Object marker) {
      vendor.track(event, (mask & 2) != 0 ? LogLevel.INFO : level);
    }
  }
}

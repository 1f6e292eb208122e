package app.analytics;

import java.util.ArrayList;
import java.util.List;

import app.analytics.events.LogLevel;
import app.analytics.events.TrackingEvent;
import app.analytics.logging.TrackingVendor;

import timber.log.Timber;

/**
 * Stand-in for the analytics vendor (an outside analytics service): it records every event it is
 * given, in order, and logs it. Registered with EventDispatcher.addVendor.
 */
public final class AnalyticsTracker implements TrackingVendor {
  private final List<TrackingEvent> events = new ArrayList<>();

  @Override
  public synchronized void track(final TrackingEvent event, final LogLevel level) {
    events.add(event);
    Timber.d("[%s] %s %s", event.getCategory(), event.getEventName(), event.getAttributes());
  }

  public synchronized List<TrackingEvent> getEvents() {
    return new ArrayList<>(events);
  }
}

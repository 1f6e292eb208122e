/*
 * Defines what every analytics event provides: a logging category, an event name, an attribute map
 * and a list of extra events.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.LoggingCategory;

import kotlin.collections.CollectionsKt;

/**
 * Base interface for analytics tracking events
 */
public interface TrackingEvent {
  public LoggingCategory getCategory();
  public List<TrackingEvent> getExtraEvents();
  public HashMap<String, Object> getAttributes();
  public String getEventName();

  public abstract class TrackingEventDefaults {
    /**
     * Returns an empty list whatever the event. Every event class in these files delegates
     * getExtraEvents here, so none of them adds extra events.
     */
    public static List<TrackingEvent> defaultExtraEvents(TrackingEvent event) {
      return CollectionsKt.emptyList();
    }
  }
}

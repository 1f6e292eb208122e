/*
 * Builds the analytics event for how long a manual's content update took, logged under
 * ContentUpdateLogging. ContentUpdateDuration is the only case the base class handles:
 * getAttributes and getEventName check for it and throw NoWhenBranchMatchedException for any other
 * subclass.
 */
package analytics;

import java.util.HashMap;
import java.util.List;

import app.analytics.events.TrackingEvent;
import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents analytics events of a manual's content update.
 */
public abstract class ContentUpdateEvents implements TrackingEvent {
  public ContentUpdateEvents(DefaultConstructorMarker marker) {
    this();
  }

  private ContentUpdateEvents() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ContentUpdateLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof ContentUpdateDuration) {
      // The single attribute is the duration in milliseconds under the duration key, e.g. 2400 for
      // an update of 2.4 seconds. The value is not checked, so zero or a negative value is sent as
      // is.
      attributes.put(EventAttribute.Duration.getKey(), (Long) ((ContentUpdateDuration) this).getDurationMillis());
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    if (this instanceof ContentUpdateDuration) {
      // Every duration event shares this one name, and only the attribute tells two updates apart.
      return "contentUpdate.duration";
    } else {
      throw new NoWhenBranchMatchedException();
    }
  }

  public static final class ContentUpdateDuration extends ContentUpdateEvents {
    private final long durationMillis;

    public ContentUpdateDuration(final long durationMillis) {
      super((DefaultConstructorMarker) null);

      this.durationMillis = durationMillis;
    }

    public final long getDurationMillis() {
      return durationMillis;
    }
  }
}

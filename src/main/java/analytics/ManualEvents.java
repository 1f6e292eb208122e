/*
 * Builds the analytics event for opening a stored or bundled manual, logged under
 * ContentNavigationLogging with no attributes. Opened is a single shared instance, and the event
 * name is chosen by comparing the event against it.
 */
package analytics;

import java.util.HashMap;
import java.util.List;

import app.analytics.events.TrackingEvent;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents analytics events of opening a stored or bundled manual.
 */
public abstract class ManualEvents implements TrackingEvent {
  public ManualEvents(DefaultConstructorMarker marker) {
    this();
  }

  private ManualEvents() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ContentNavigationLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    return new HashMap<>();
  }

  @Override
  public String getEventName() {
    // Equality with the shared instance is the whole test. Since Opened's constructor is private,
    // INSTANCE is the only Opened there is.
    if (Intrinsics.areEqual(this, Opened.INSTANCE)) {
      return "manual.opened";
    } else {
      throw new NoWhenBranchMatchedException();
    }
  }

  public static final class Opened extends ManualEvents {
    public static final Opened INSTANCE = new Opened();

    private Opened() {
      super((DefaultConstructorMarker) null);
    }
  }
}

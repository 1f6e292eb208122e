/*
 * Models GCDM analytics events; the FallbackLanguageUsed singleton is the only one declared. It is
 * reported under GcdmLogging with an empty attribute map and the name GCDM.fallbackLanguageUsed,
 * and it is matched by equality with its INSTANCE.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents analytics events related to GCDM.
 */
public abstract class GcdmEvent implements TrackingEvent {
  private LogLevel logLevel = LogLevel.INFO;

  public GcdmEvent(DefaultConstructorMarker marker) {
    this();
  }

  private GcdmEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.GcdmLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    // There is no payload to report, so each call returns a new empty map.
    return new HashMap<>();
  }

  @Override
  public String getEventName() {
    if (Intrinsics.areEqual(this, FallbackLanguageUsed.INSTANCE)) {
      return "GCDM." + "fallbackLanguageUsed";
    } else {
      // Any object other than that INSTANCE throws NoWhenBranchMatchedException.
      throw new NoWhenBranchMatchedException();
    }
  }

  public static final class FallbackLanguageUsed extends GcdmEvent {
    public static final FallbackLanguageUsed INSTANCE = new FallbackLanguageUsed();

    private FallbackLanguageUsed() {
      super((DefaultConstructorMarker) null);
    }
  }
}

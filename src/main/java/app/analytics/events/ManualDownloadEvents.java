/*
 * Builds the analytics event for the start of fetching a manual's metadata, logged under
 * ManualDownloadLogging with no attributes. DownloadStarted is one shared instance with a private
 * constructor, and getEventName recognises it by equality with that instance. Any other subclass
 * makes getEventName throw NoWhenBranchMatchedException.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents analytics events of fetching a manual's metadata.
 */
public abstract class ManualDownloadEvents implements TrackingEvent {
  public ManualDownloadEvents(DefaultConstructorMarker marker) {
    this();
  }

  private ManualDownloadEvents() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ManualDownloadLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    // A fresh empty map is returned on each call, so a caller that adds to it changes no later
    // event.
    return new HashMap<>();
  }

  @Override
  public String getEventName() {
    if (Intrinsics.areEqual(this, DownloadStarted.INSTANCE)) {
      return "manualDownload.started";
    } else {
      throw new NoWhenBranchMatchedException();
    }
  }

  public static final class DownloadStarted extends ManualDownloadEvents {
    public static final DownloadStarted INSTANCE = new DownloadStarted();

    private DownloadStarted() {
      super((DefaultConstructorMarker) null);
    }
  }
}

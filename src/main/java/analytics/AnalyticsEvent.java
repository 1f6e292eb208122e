/*
 * Builds the analytics events for downloading and building a manual's content: started, completed
 * and failed, each a subclass holding its own values. The base class reports all three under
 * ManualDownloadLogging. It works out the attributes and the event name by checking which of the
 * three subclasses the event is, and any other subclass makes both methods throw
 * NoWhenBranchMatchedException. A sender reads getCategory, getEventName and getAttributes from
 * the same object, so the three agree for each event.
 */
package analytics;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.analytics.events.TrackingEvent;
import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents analytics events of downloading and building a manual's content.
 */
public abstract class AnalyticsEvent implements TrackingEvent {
  /**
   * The marker is not read; this constructor only delegates to the private no-argument one.
   */
  public AnalyticsEvent(DefaultConstructorMarker marker) {
    this();
  }

  private AnalyticsEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ManualDownloadLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    // Extra events come from TrackingEventDefaults.defaultExtraEvents for this event, and none of
    // the three subclasses overrides this.
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    // Started sends its title and its date. The date is formatted by
    // DateFormat.getDateTimeInstance(), which uses the device's default locale and time zone, so
    // the same instant can appear as different text on two devices.
    if (this instanceof DownloadStarted) {
      DownloadStarted started = (DownloadStarted) this;

      attributes.put(EventAttribute.Title.getKey(), started.getTitle());
      attributes.put(EventAttribute.Date.getKey(), DateFormat.getDateTimeInstance().format(started.getDate()));
    } else if (this instanceof DownloadCompleted) {
      DownloadCompleted completed = (DownloadCompleted) this;

      attributes.put(EventAttribute.Description.getKey(), completed.getDescription());
      // The duration goes in as a boxed Long of milliseconds, e.g. 1500 for a download of one and
      // a half seconds.
      attributes.put(EventAttribute.Duration.getKey(), (Long) completed.getDurationMillis());
    } else if (this instanceof DownloadFailed) {
      DownloadFailed failed = (DownloadFailed) this;

      attributes.put(EventAttribute.Duration.getKey(), (Long) failed.getDurationMillis());
      // Unlike the started event's date, the failed event's date is already text and is sent
      // exactly as given.
      attributes.put(EventAttribute.Date.getKey(), failed.getDate());
      attributes.put(EventAttribute.HttpStatusCode.getKey(), failed.getStatusCode());
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof DownloadStarted) {
      postfix = "started";
    } else if (this instanceof DownloadCompleted) {
      postfix = "completed";
    } else if (this instanceof DownloadFailed) {
      postfix = "failed";
    } else {
      throw new NoWhenBranchMatchedException();
    }

    // The name is the shared prefix plus the case, e.g. a failed download is logged as
    // contentDownload.failed.
    return "contentDownload." + postfix;
  }

  public static final class DownloadStarted extends AnalyticsEvent {
    private final String title;
    private final Date date;

    public DownloadStarted(final String title, final Date date) {
      super((DefaultConstructorMarker) null);

      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(date, "date");

      this.title = title;
      this.date = date;
    }

    public final String getTitle() {
      return title;
    }

    public final Date getDate() {
      return date;
    }
  }

  public static final class DownloadCompleted extends AnalyticsEvent {
    private final String description;
    private final long durationMillis;

    /**
     * The description must be non-null, but durationMillis is not checked, so zero or a negative
     * value is sent unchanged.
     */
    public DownloadCompleted(final String description, final long durationMillis) {
      super((DefaultConstructorMarker) null);

      Intrinsics.checkNotNullParameter(description, "description");

      this.description = description;
      this.durationMillis = durationMillis;
    }

    public final String getDescription() {
      return description;
    }

    public final long getDurationMillis() {
      return durationMillis;
    }
  }

  /**
   * statusCode is the HTTP status as text, or "" when the failure was no HTTP error.
   */
  public static final class DownloadFailed extends AnalyticsEvent {
    private final long durationMillis;
    private final String date;
    private final String statusCode;

    public DownloadFailed(final long durationMillis, final String date, final String statusCode) {
      super((DefaultConstructorMarker) null);

      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(statusCode, "statusCode");

      this.durationMillis = durationMillis;
      this.date = date;
      this.statusCode = statusCode;
    }

    public final long getDurationMillis() {
      return durationMillis;
    }

    public final String getDate() {
      return date;
    }

    public final String getStatusCode() {
      return statusCode;
    }
  }
}

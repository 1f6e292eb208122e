/*
 * Reports server errors under BackendErrorLogging; HttpStatusError is the only subclass and
 * carries an HTTP status code. The event name is the fixed serverError with no family prefix. Any
 * other subclass throws NoWhenBranchMatchedException from both getAttributes and getEventName.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents analytics events related to server errors.
 */
public abstract class ServerErrorEvent implements TrackingEvent {
  public ServerErrorEvent(DefaultConstructorMarker marker) {
    this();
  }

  private ServerErrorEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.BackendErrorLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof HttpStatusError) {
      // The code is logged as text, not as a number, so HttpStatusError(503) yields the string
      // "503" under HttpStatusCode.
      attributes.put(EventAttribute.HttpStatusCode.getKey(), (new StringBuilder()).append(((HttpStatusError) this).getStatusCode()).append("").toString());
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof HttpStatusError) {
      postfix = "serverError";
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return postfix;
  }

  public static final class HttpStatusError extends ServerErrorEvent {
    private final int statusCode;

    /**
     * Any int is accepted without a range check, so a zero or negative code is logged as given.
     */
    public HttpStatusError(final int statusCode) {
      super((DefaultConstructorMarker) null);

      this.statusCode = statusCode;
    }

    public final int getStatusCode() {
      return statusCode;
    }
  }
}

/*
 * Models general app-usage analytics events, such as first launch, login, registration, legal info
 * and deeplink opening, as nested subclasses of one base. Unlike the other families, getEventName
 * returns the full dotted name directly, and every name begins with general. Only three subclasses
 * add attributes and the rest log an empty map. An unknown subclass throws only when its name is
 * requested, not when its attributes are.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents analytics events related to general app usage.
 */
public abstract class GeneralEvent implements TrackingEvent {
  public GeneralEvent(DefaultConstructorMarker marker) {
    this();
  }

  private GeneralEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.GeneralLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof InitialLaunch) {
      // The boolean goes into the map boxed as a Boolean, not as a string.
      attributes.put(EventAttribute.IsLoggedIn.getKey(), ((InitialLaunch) this).isLoggedIn());
    } else if (this instanceof IncompleteCosyImageDownload) {
      // The int count is boxed to an Integer, so IncompleteCosyImageDownload(3) logs the number 3
      // under CosyImageCount.
      attributes.put(EventAttribute.CosyImageCount.getKey(), (Integer) ((IncompleteCosyImageDownload) this).getCount());
    } else if (this instanceof DeeplinkOpened) {
      // The enum's string value is stored, so SearchEntryPoint.SearchWithVin logs searchWithVin.
      // The constructor's null check makes the getValue call here safe to make without a guard.
      attributes.put(EventAttribute.DeeplinkEventType.getKey(), ((DeeplinkOpened) this).getEventType().getValue());
    }

    // LegalInfoViewed, LoginCompleted, LoginViewShown and RegistrationStarted carry no payload and
    // fall through to an empty map.
    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof InitialLaunch) {
      postfix = "general.initial";
    } else if (this instanceof LoginViewShown) {
      postfix = "general.loginViewShown";
    } else if (this instanceof LoginCompleted) {
      // Names need not match the class names: LoginCompleted logs general.login and
      // RegistrationStarted logs general.register.
      postfix = "general.login";
    } else if (this instanceof RegistrationStarted) {
      postfix = "general.register";
    } else if (this instanceof LegalInfoViewed) {
      postfix = "general.legalInfo";
    } else if (this instanceof IncompleteCosyImageDownload) {
      postfix = "general.incompleteCosyImageDownload";
    } else {
      if (!(this instanceof DeeplinkOpened)) {
        throw new NoWhenBranchMatchedException();
      }

      postfix = "general.deeplink";
    }

    return postfix;
  }

  public static final class DeeplinkOpened extends GeneralEvent {
    private final SearchEntryPoint eventType;

    public DeeplinkOpened(final SearchEntryPoint eventType) {
      super((DefaultConstructorMarker) null);

      // A null eventType fails here, at construction, so getAttributes never meets a null.
      Intrinsics.checkNotNullParameter(eventType, "eventType");

      this.eventType = eventType;
    }

    public final SearchEntryPoint getEventType() {
      return eventType;
    }
  }

  public static final class IncompleteCosyImageDownload extends GeneralEvent {
    private final int count;

    public IncompleteCosyImageDownload(final int count) {
      super((DefaultConstructorMarker) null);

      this.count = count;
    }

    public final int getCount() {
      return count;
    }
  }

  public static final class InitialLaunch extends GeneralEvent {
    private final boolean loggedIn;

    public InitialLaunch(final boolean loggedIn) {
      super((DefaultConstructorMarker) null);

      this.loggedIn = loggedIn;
    }

    public final boolean isLoggedIn() {
      return loggedIn;
    }
  }

  /**
   * The payload-free classes here are ordinary classes, not singletons, so each use creates a new
   * object and they are matched with instanceof.
   */
  public static final class LegalInfoViewed extends GeneralEvent {
    public LegalInfoViewed() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class LoginCompleted extends GeneralEvent {
    public LoginCompleted() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class LoginViewShown extends GeneralEvent {
    public LoginViewShown() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class RegistrationStarted extends GeneralEvent {
    public RegistrationStarted() {
      super((DefaultConstructorMarker) null);
    }
  }
}

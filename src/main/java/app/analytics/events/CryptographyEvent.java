/*
 * Models cryptography analytics events. KeyNotCreated is the only nested subclass, and it carries
 * an algorithm scheme and a reason. The base class gives it the name
 * Cryptography.AccessTokenStoreKeyNotCreated and a two-entry attribute map, and throws
 * NoWhenBranchMatchedException for any other subclass.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents analytics events related to cryptography.
 */
public abstract class CryptographyEvent implements TrackingEvent {
  public CryptographyEvent(DefaultConstructorMarker marker) {
    this();
  }

  private CryptographyEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.CryptographyLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    // One value variable is reused for both attributes, and each null is replaced by an empty
    // string, so KeyNotCreated(null, null) yields two empty-string entries.
    if (this instanceof KeyNotCreated) {
      String key = EventAttribute.AlgorithmScheme.getKey();

      KeyNotCreated keyNotCreated = (KeyNotCreated) this;

      String value = keyNotCreated.getAlgorithmScheme();

      if (value == null) {
        value = "";
      }

      attributes.put(key, value);

      key = EventAttribute.Reason.getKey();

      value = keyNotCreated.getReason();

      if (value == null) {
        value = "";
      }

      attributes.put(key, value);
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof KeyNotCreated) {
      postfix = "AccessTokenStoreKeyNotCreated";
    } else {
      throw new NoWhenBranchMatchedException();
    }

    // This prefix starts with a capital letter, unlike the lower-case prefixes of the other event
    // families.
    return "Cryptography." + postfix;
  }

  public static final class KeyNotCreated extends CryptographyEvent {
    private final String algorithmScheme;
    private final String reason;

    /**
     * Either argument may be null.
     */
    public KeyNotCreated(final String algorithmScheme, final String reason) {
      super((DefaultConstructorMarker) null);

      this.algorithmScheme = algorithmScheme;
      this.reason = reason;
    }

    public final String getAlgorithmScheme() {
      return algorithmScheme;
    }

    public final String getReason() {
      return reason;
    }
  }
}

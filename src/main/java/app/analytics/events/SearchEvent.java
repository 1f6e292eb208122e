/*
 * Models search analytics events: picture and text searches with an optional payload, plus four
 * payload-free smart-scan singletons. The base class reports all of them under
 * ContentSearchLogging and prefixes each name with search. Picture and text searches add one
 * attribute and the singletons add none. Any other subclass throws NoWhenBranchMatchedException
 * from both getAttributes and getEventName. The singletons are recognised by equality with their
 * INSTANCE, so each must stay a single object.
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
 * Represents analytics events related to search functionality.
 */
public abstract class SearchEvent implements TrackingEvent {
  public SearchEvent(DefaultConstructorMarker marker) {
    this();
  }

  private SearchEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ContentSearchLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    // Shared by both payload branches; it holds the payload, or an empty string when the payload
    // is null.
    String value;

    if (this instanceof SearchByPicture) {
      String key = EventAttribute.Name.getKey();

      SearchByPicture searchByPicture = (SearchByPicture) this;

      String name = searchByPicture.getName();

      if (name == null) {
        value = "";
      } else {
        value = name;
      }

      attributes.put(key, value);
    } else if (this instanceof SearchByText) {
      // Text searches use the Entry key, not Name, so SearchByText("brakes") logs brakes under
      // Entry.
      String key = EventAttribute.Entry.getKey();

      SearchByText searchByText = (SearchByText) this;

      String entry = searchByText.getEntry();

      if (entry == null) {
        value = "";
      } else {
        value = entry;
      }

      attributes.put(key, value);
    } else if (!Intrinsics.areEqual(this, SmartScanStart.INSTANCE) && !Intrinsics.areEqual(this, SmartScanHelpClicked.INSTANCE) && !Intrinsics.areEqual(this, SmartScanHistoryClicked.INSTANCE) && !Intrinsics.areEqual(this, SmartScanPopupClicked.INSTANCE)) {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof SearchByPicture) {
      postfix = "searchByPicture";
    } else if (this instanceof SearchByText) {
      postfix = "searchByText";
    } else if (Intrinsics.areEqual(this, SmartScanStart.INSTANCE)) {
      postfix = "smartScanStartEvent";
    } else if (Intrinsics.areEqual(this, SmartScanHelpClicked.INSTANCE)) {
      // Smart-scan names are longer phrases ending in Event that do not follow the class names;
      // for example, SmartScanHelpClicked logs search.smartScanUserClickOnHelpEvent.
      postfix = "smartScanUserClickOnHelpEvent";
    } else if (Intrinsics.areEqual(this, SmartScanHistoryClicked.INSTANCE)) {
      postfix = "smartScanUserClickedOnHistoryEvent";
    } else {
      if (!Intrinsics.areEqual(this, SmartScanPopupClicked.INSTANCE)) {
        throw new NoWhenBranchMatchedException();
      }

      postfix = "smartScanUserClickedOnPopupEvent";
    }

    return "search." + postfix;
  }

  public static final class SearchByPicture extends SearchEvent {
    private final String name;

    /**
     * name may be null and is then logged as an empty string.
     */
    public SearchByPicture(final String name) {
      super((DefaultConstructorMarker) null);

      this.name = name;
    }

    public final String getName() {
      return name;
    }
  }

  public static final class SearchByText extends SearchEvent {
    private final String entry;

    public SearchByText(final String entry) {
      super((DefaultConstructorMarker) null);

      this.entry = entry;
    }

    public final String getEntry() {
      return entry;
    }
  }

  /**
   * The private constructor keeps INSTANCE the only object, which the equality checks in
   * getAttributes and getEventName depend on.
   */
  public static final class SmartScanStart extends SearchEvent {
    public static final SmartScanStart INSTANCE = new SmartScanStart();

    private SmartScanStart() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class SmartScanHelpClicked extends SearchEvent {
    public static final SmartScanHelpClicked INSTANCE = new SmartScanHelpClicked();

    private SmartScanHelpClicked() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class SmartScanHistoryClicked extends SearchEvent {
    public static final SmartScanHistoryClicked INSTANCE = new SmartScanHistoryClicked();

    private SmartScanHistoryClicked() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class SmartScanPopupClicked extends SearchEvent {
    public static final SmartScanPopupClicked INSTANCE = new SmartScanPopupClicked();

    private SmartScanPopupClicked() {
      super((DefaultConstructorMarker) null);
    }
  }
}

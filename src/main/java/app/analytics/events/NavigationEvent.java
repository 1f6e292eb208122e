/*
 * Models content-navigation analytics events: opening a manual section and using a quick link. The
 * base class reports both under ContentNavigationLogging, names them navigation.content and
 * navigation.quicklinkUsage, and turns every null in the payload into an empty string. Any other
 * subclass throws NoWhenBranchMatchedException from both getAttributes and getEventName.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents analytics events related to navigation.
 */
public abstract class NavigationEvent implements TrackingEvent {
  public NavigationEvent(DefaultConstructorMarker marker) {
    this();
  }

  private NavigationEvent() {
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
    HashMap<String, Object> attributes = new HashMap<>();

    String key;

    // Starts as an empty string and serves as the fallback for a missing section and, in the
    // quick-link branch, for a missing title, where it is still empty.
    String value = "";

    if (this instanceof ContentOpened) {
      key = EventAttribute.Content.getKey();

      // ContentOpened(ManualSection.Faq) logs FAQ under Content, and a null section logs an empty
      // string.
      ManualSection manualSection = ((ContentOpened) this).getSection();

      if (manualSection != null) {
        String label = manualSection.getLabel();

        if (label != null) {
          value = label;
        }
      }

      attributes.put(key, value);
    } else {
      if (!(this instanceof QuicklinkUsed)) {
        throw new NoWhenBranchMatchedException();
      }

      key = EventAttribute.Category.getKey();

      QuicklinkUsed quicklinkUsed = (QuicklinkUsed) this;

      String category = quicklinkUsed.getQuicklinkCategory();

      // Category and Title are both always written, and each is empty when its payload field is
      // null.
      attributes.put(key, category == null ? "" : category);

      key = EventAttribute.Title.getKey();

      String title = quicklinkUsed.getTitle();

      attributes.put(key, title != null ? title : value);
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof ContentOpened) {
      postfix = "content";
    } else {
      if (!(this instanceof QuicklinkUsed)) {
        throw new NoWhenBranchMatchedException();
      }

      postfix = "quicklinkUsage";
    }

    return "navigation." + postfix;
  }

  public static final class ContentOpened extends NavigationEvent {
    private final ManualSection section;

    /**
     * section may be null.
     */
    public ContentOpened(final ManualSection section) {
      super((DefaultConstructorMarker) null);

      this.section = section;
    }

    public final ManualSection getSection() {
      return section;
    }
  }

  public static final class QuicklinkUsed extends NavigationEvent {
    private final String category;
    private final String title;

    public QuicklinkUsed(final String category, final String title) {
      super((DefaultConstructorMarker) null);

      this.category = category;
      this.title = title;
    }

    public final String getQuicklinkCategory() {
      return category;
    }

    public final String getTitle() {
      return title;
    }
  }
}

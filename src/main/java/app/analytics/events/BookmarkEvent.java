/*
 * Models bookmark analytics events as two nested subclasses, each carrying an optional name. The
 * base class chooses the event name, bookmark.created or bookmark.deleted, and builds a one-entry
 * attribute map from the name, turning null into an empty string. Any other subclass makes both
 * getAttributes and getEventName throw NoWhenBranchMatchedException.
 */
package app.analytics.events;

import java.util.HashMap;
import java.util.List;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Represents analytics events related to bookmarks.
 */
public abstract class BookmarkEvent implements TrackingEvent {
  public BookmarkEvent(DefaultConstructorMarker marker) {
    this();
  }

  private BookmarkEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.BookmarkLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    // Both branches write the same Name key, so each of the two known subclasses yields a map with
    // exactly one entry.
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof BookmarkCreated) {
      String key = EventAttribute.Name.getKey();

      BookmarkCreated bookmarkCreated = (BookmarkCreated) this;

      String name = bookmarkCreated.getName();

      attributes.put(key, name != null ? name : "");
    } else {
      // Unlike AnimationEvent, an unknown subclass throws here instead of getting an empty map.
      if (!(this instanceof BookmarkDeleted)) {
        throw new NoWhenBranchMatchedException();
      }

      String key = EventAttribute.Name.getKey();

      BookmarkDeleted bookmarkDeleted = (BookmarkDeleted) this;

      String name = bookmarkDeleted.getName();

      attributes.put(key, name != null ? name : "");
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof BookmarkCreated) {
      postfix = "created";
    } else {
      if (!(this instanceof BookmarkDeleted)) {
        throw new NoWhenBranchMatchedException();
      }

      postfix = "deleted";
    }

    // For example, BookmarkDeleted yields bookmark.deleted.
    return "bookmark." + postfix;
  }

  public static final class BookmarkCreated extends BookmarkEvent {
    private final String name;

    public BookmarkCreated(final String name) {
      super((DefaultConstructorMarker) null);

      this.name = name;
    }

    public final String getName() {
      return name;
    }
  }

  public static final class BookmarkDeleted extends BookmarkEvent {
    private final String name;

    public BookmarkDeleted(final String name) {
      super((DefaultConstructorMarker) null);

      this.name = name;
    }

    public final String getName() {
      return name;
    }
  }
}

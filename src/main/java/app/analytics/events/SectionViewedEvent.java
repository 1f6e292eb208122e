/*
 * Models viewing a manual section identified by a catchword and a title; SectionViewed is the only
 * subclass. It is reported under CatchwordLogging with the fixed name sectionViewed, which has no
 * family prefix, and both values become attributes. getAttributes throws for any other subclass,
 * while getEventName returns the same name for any subclass.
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
 * Represents analytics events related to section views.
 */
public abstract class SectionViewedEvent implements TrackingEvent {
  public SectionViewedEvent(DefaultConstructorMarker marker) {
    this();
  }

  private SectionViewedEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.CatchwordLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof SectionViewed) {
      SectionViewed sectionViewed = (SectionViewed) this;

      // No null substitution is needed here, because the constructor rejects a null catchword or
      // title.
      attributes.put(EventAttribute.Catchword.getKey(), sectionViewed.getCatchword());

      attributes.put(EventAttribute.Title.getKey(), sectionViewed.getTitle());
    } else {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    return "sectionViewed";
  }

  public static final class SectionViewed extends SectionViewedEvent {
    private final String catchword;
    private final String title;

    public SectionViewed(final String catchword, final String title) {
      super((DefaultConstructorMarker) null);

      // These checks throw on a null argument, so every SectionViewed carries two non-null
      // strings.
      Intrinsics.checkNotNullParameter(catchword, "catchword");
      Intrinsics.checkNotNullParameter(title, "title");

      this.catchword = catchword;
      this.title = title;
    }

    public final String getCatchword() {
      return catchword;
    }

    public final String getTitle() {
      return title;
    }
  }
}

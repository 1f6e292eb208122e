/*
 * Builds the analytics events for answers to an article's "was this helpful" survey, logged under
 * SurveyLogging. The base class holds the entry code, answer and title path, and turns them into
 * the same three attributes for both cases. Helpful and Unhelpful differ only in the event name,
 * which is picked by checking the subclass.
 */
package analytics;

import java.util.HashMap;
import java.util.List;

import app.analytics.events.TrackingEvent;
import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the answers to an article's "was this helpful" survey.
 */
public abstract class SurveyEvent implements TrackingEvent {
  private final String entryCode;
  private final String answer;
  private final String titlePath;

  /**
   * The constructor is private, so Helpful and Unhelpful, nested in this class, are the only
   * subclasses. entryCode and answer must be non-null, while titlePath may be null.
   */
  private SurveyEvent(final String entryCode, final String answer, final String titlePath) {
    Intrinsics.checkNotNullParameter(entryCode, "entryCode");
    Intrinsics.checkNotNullParameter(answer, "answer");

    this.entryCode = entryCode;
    this.answer = answer;
    this.titlePath = titlePath;
  }

  public final String getEntryCode() {
    return entryCode;
  }

  public final String getAnswer() {
    return answer;
  }

  public final String getTitlePath() {
    return titlePath;
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.SurveyLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    // All three keys are sent for each answer, so a receiver always finds entryCode, answer and
    // titlePath.
    attributes.put(EventAttribute.EntryCode.getKey(), entryCode);
    attributes.put(EventAttribute.Answer.getKey(), answer);
    // A null title path is sent as "".
    attributes.put(EventAttribute.TitlePath.getKey(), titlePath != null ? titlePath : "");

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof Helpful) {
      postfix = "helpful";
    } else if (this instanceof Unhelpful) {
      postfix = "unhelpful";
    } else {
      throw new NoWhenBranchMatchedException();
    }

    // For example, a Helpful answer is logged as survey.helpful and an Unhelpful one as
    // survey.unhelpful.
    return "survey." + postfix;
  }

  public static final class Helpful extends SurveyEvent {
    public Helpful(final String entryCode, final String answer, final String titlePath) {
      super(entryCode, answer, titlePath);
    }
  }

  public static final class Unhelpful extends SurveyEvent {
    public Unhelpful(final String entryCode, final String answer, final String titlePath) {
      super(entryCode, answer, titlePath);
    }
  }
}

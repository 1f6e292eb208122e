/*
 * Models animation analytics events as nested subclasses of one abstract base that implements
 * TrackingEvent. The base class picks the category, event name and attribute map by testing which
 * subclass or singleton the current object is, so each subclass only stores its payload. The
 * singletons DownloadConfirmed and DeleteConfirmed are matched by equality with their INSTANCE,
 * and the other subclasses are matched with instanceof. Every name gets the prefix "animation.",
 * and every nullable payload value becomes an empty string before it enters the attribute map.
 */
package app.analytics.events;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.analytics.logging.EventAttribute;
import app.analytics.logging.LoggingCategory;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

/**
 * Represents analytics events related to animations.
 */
public abstract class AnimationEvent implements TrackingEvent {
  /**
   * The marker argument is never read; each nested subclass passes null, and this constructor
   * simply delegates to the private one.
   */
  public AnimationEvent(DefaultConstructorMarker marker) {
    this();
  }

  private AnimationEvent() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.AnimationLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    // No extra events are added, because the shared default always returns an empty list.
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    // A new map is built on every call, so a caller can change it without affecting later calls.
    HashMap<String, Object> attributes = new HashMap<>();

    // The two payload-free singletons skip every branch below and get an empty map.
    if (!Intrinsics.areEqual(this, DownloadConfirmed.INSTANCE) && !Intrinsics.areEqual(this, DeleteConfirmed.INSTANCE)) {
      if (this instanceof DownloadConfirmedWithDetails) {
        // A new formatter is built on each call, using the device's default locale. The pattern
        // prints only year, month and day, so the time of day is dropped. Because the DateTime is
        // first turned into a java.util.Date, the printed day follows the formatter's default time
        // zone, not the DateTime's own zone.
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        DownloadConfirmedWithDetails confirmedWithDetails = (DownloadConfirmedWithDetails) this;

        String lastUpdate;

        // The getter returns a final field, so the null check still holds when the value is read
        // again for formatting.
        if (confirmedWithDetails.getLastUpdate() == null) {
          lastUpdate = "";
        } else {
          lastUpdate = dateFormatter.format(confirmedWithDetails.getLastUpdate().toDate());
        }

        attributes.put(EventAttribute.LastUpdate.getKey(), lastUpdate);

        String model = confirmedWithDetails.getModel();

        if (model == null) {
          model = "";
        }

        attributes.put(EventAttribute.Model.getKey(), model);

        String description = confirmedWithDetails.getDescription();

        if (description == null) {
          description = "";
        }

        attributes.put(EventAttribute.Description.getKey(), description);
      } else if (this instanceof DownloadFailed) {
        // The primitive duration is boxed to a Double, so this value stays numeric, unlike the
        // string attributes.
        attributes.put(EventAttribute.Duration.getKey(), (Double) ((DownloadFailed) this).getDuration());
      } else if (this instanceof DownloadFinished) {
        attributes.put(EventAttribute.Duration.getKey(), (Double) ((DownloadFinished) this).getDuration());
      } else if (this instanceof PlaybackStarted) {
        String name = ((PlaybackStarted) this).getName();

        if (name == null) {
          name = "";
        }

        attributes.put(EventAttribute.Name.getKey(), name);
      } else if (this instanceof PlaybackEnded) {
        PlaybackEnded playbackEnded = (PlaybackEnded) this;

        String name = playbackEnded.getName();

        if (name == null) {
          name = "";
        }

        attributes.put(EventAttribute.Name.getKey(), name);

        // The local is typed as Object so that a missing percentage can be replaced by a string.
        // The map therefore holds either a Double or "" under this key.
        Object playbackPercentage = playbackEnded.getPlaybackPercentage();

        if (playbackPercentage == null) {
          playbackPercentage = "";
        }

        attributes.put(EventAttribute.PlaybackPercentage.getKey(), playbackPercentage);
      }
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    // DownloadConfirmedWithDetails and the plain DownloadConfirmed singleton share the name
    // animation.downloadConfirmed and differ only in their attributes.
    if (this instanceof DownloadConfirmedWithDetails || Intrinsics.areEqual(this, DownloadConfirmed.INSTANCE)) {
      postfix = "downloadConfirmed";
    } else if (Intrinsics.areEqual(this, DeleteConfirmed.INSTANCE)) {
      postfix = "deleteConfirmed";
    } else if (this instanceof DownloadFailed) {
      postfix = "downloadFailed";
    } else if (this instanceof DownloadFinished) {
      postfix = "downloadFinished";
    } else if (this instanceof PlaybackEnded) {
      postfix = "playbackEnded";
    } else {
      // Any subclass not listed above throws NoWhenBranchMatchedException rather than being logged
      // under some name.
      if (!(this instanceof PlaybackStarted)) {
        throw new NoWhenBranchMatchedException();
      }

      postfix = "playbackStarted";
    }

    return "animation." + postfix;
  }

  /**
   * Payload-free singleton matched by equality with INSTANCE; the private constructor keeps
   * INSTANCE the only object.
   */
  public static final class DeleteConfirmed extends AnimationEvent {
    public static final DeleteConfirmed INSTANCE = new DeleteConfirmed();

    private DeleteConfirmed() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class DownloadConfirmed extends AnimationEvent {
    public static final DownloadConfirmed INSTANCE = new DownloadConfirmed();

    private DownloadConfirmed() {
      super((DefaultConstructorMarker) null);
    }
  }

  /**
   * Its duration is logged under the Duration attribute. DownloadFinished has the same shape but a
   * different event name.
   */
  public static final class DownloadFailed extends AnimationEvent {
    private final double duration;

    public DownloadFailed(final double duration) {
      super((DefaultConstructorMarker) null);

      this.duration = duration;
    }

    public final double getDuration() {
      return duration;
    }
  }

  public static final class DownloadFinished extends AnimationEvent {
    private final double duration;

    public DownloadFinished(final double duration) {
      super((DefaultConstructorMarker) null);

      this.duration = duration;
    }

    public final double getDuration() {
      return duration;
    }
  }

  /**
   * Any of the three fields may be null, and getAttributes substitutes an empty string for each
   * one.
   */
  public static final class DownloadConfirmedWithDetails extends AnimationEvent {
    private final String description;
    private final DateTime lastUpdate;
    private final String model;

    public DownloadConfirmedWithDetails(final DateTime lastUpdate, final String model, final String description) {
      super((DefaultConstructorMarker) null);

      this.lastUpdate = lastUpdate;
      this.model = model;
      this.description = description;
    }

    public final String getDescription() {
      return description;
    }

    public final DateTime getLastUpdate() {
      return lastUpdate;
    }

    public final String getModel() {
      return model;
    }
  }

  /**
   * playbackPercentage is a boxed Double so that it can be absent; getAttributes logs "" in that
   * case.
   */
  public static final class PlaybackEnded extends AnimationEvent {
    private final String name;
    private final Double playbackPercentage;

    public PlaybackEnded(final String name, final Double playbackPercentage) {
      super((DefaultConstructorMarker) null);

      this.name = name;
      this.playbackPercentage = playbackPercentage;
    }

    public final String getName() {
      return name;
    }

    public final Double getPlaybackPercentage() {
      return playbackPercentage;
    }
  }

  public static final class PlaybackStarted extends AnimationEvent {
    private final String name;

    public PlaybackStarted(final String name) {
      super((DefaultConstructorMarker) null);

      this.name = name;
    }

    public final String getName() {
      return name;
    }
  }
}

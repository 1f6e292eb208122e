/*
 * Builds the analytics events for setting up a manual for a VIN, all logged under
 * ManualSetupLogging. There are four cases: ManualOpened and UnknownBrand carry a model, while
 * WrongVinFormat and VehicleNotFound are shared instances without values. getAttributes and
 * getEventName pick the first two cases by type and the other two by equality with their
 * instances, and throw NoWhenBranchMatchedException for any other subclass.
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
 * Represents analytics events of setting up a manual for a VIN.
 */
public abstract class ManualSetupEvents implements TrackingEvent {
  public ManualSetupEvents(DefaultConstructorMarker marker) {
    this();
  }

  private ManualSetupEvents() {
  }

  @Override
  public LoggingCategory getCategory() {
    return LoggingCategory.ManualSetupLogging;
  }

  @Override
  public List<TrackingEvent> getExtraEvents() {
    return TrackingEventDefaults.defaultExtraEvents((TrackingEvent) this);
  }

  @Override
  public HashMap<String, Object> getAttributes() {
    HashMap<String, Object> attributes = new HashMap<>();

    if (this instanceof ManualOpened) {
      // Both model-carrying cases send the model under the model key. The model is never null,
      // because their constructors check it.
      attributes.put(EventAttribute.Model.getKey(), ((ManualOpened) this).getModel());
    } else if (this instanceof UnknownBrand) {
      attributes.put(EventAttribute.Model.getKey(), ((UnknownBrand) this).getModel());
    } else if (!Intrinsics.areEqual(this, WrongVinFormat.INSTANCE) && !Intrinsics.areEqual(this, VehicleNotFound.INSTANCE)) {
      throw new NoWhenBranchMatchedException();
    }

    return attributes;
  }

  @Override
  public String getEventName() {
    String postfix;

    if (this instanceof ManualOpened) {
      postfix = "manualOpened";
    } else if (this instanceof UnknownBrand) {
      postfix = "unknownBrand";
    } else if (Intrinsics.areEqual(this, WrongVinFormat.INSTANCE)) {
      postfix = "wrongVinFormat";
    } else if (Intrinsics.areEqual(this, VehicleNotFound.INSTANCE)) {
      postfix = "vehicleNotFound";
    } else {
      throw new NoWhenBranchMatchedException();
    }

    // For example, UnknownBrand is logged as manualSetup.unknownBrand and WrongVinFormat as
    // manualSetup.wrongVinFormat.
    return "manualSetup." + postfix;
  }

  public static final class ManualOpened extends ManualSetupEvents {
    private final String model;

    public ManualOpened(final String model) {
      super((DefaultConstructorMarker) null);

      Intrinsics.checkNotNullParameter(model, "model");

      this.model = model;
    }

    public final String getModel() {
      return model;
    }
  }

  public static final class UnknownBrand extends ManualSetupEvents {
    private final String model;

    public UnknownBrand(final String model) {
      super((DefaultConstructorMarker) null);

      Intrinsics.checkNotNullParameter(model, "model");

      this.model = model;
    }

    public final String getModel() {
      return model;
    }
  }

  public static final class VehicleNotFound extends ManualSetupEvents {
    /**
     * The constructor is private, so INSTANCE is the only VehicleNotFound, which the equality
     * checks above rely on.
     */
    public static final VehicleNotFound INSTANCE = new VehicleNotFound();

    private VehicleNotFound() {
      super((DefaultConstructorMarker) null);
    }
  }

  public static final class WrongVinFormat extends ManualSetupEvents {
    /**
     * WrongVinFormat follows the same single-instance rule as VehicleNotFound.
     */
    public static final WrongVinFormat INSTANCE = new WrongVinFormat();

    private WrongVinFormat() {
      super((DefaultConstructorMarker) null);
    }
  }
}

/*
 * Fans each tracking event out to every vendor registered so far, using one static list shared by
 * all callers.
 */
package app.analytics.events;

import java.util.ArrayList;

import app.analytics.logging.TrackingVendor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches tracking events to the registered vendors
 */
public final class EventDispatcher {
  public static final EventDispatcher INSTANCE = new EventDispatcher();

  /**
   * Vendors are kept in the order they were registered, and duplicates are kept, so a vendor added
   * twice receives each event twice.
   */
  private static ArrayList<TrackingVendor> vendors = new ArrayList<>();

  private EventDispatcher() {
  }

  public final void addVendor(final TrackingVendor vendor) {
    Intrinsics.checkNotNullParameter(vendor, "vendor");

    vendors.add(vendor);
  }

  public final void dispatch(final TrackingEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");

    // Vendors are called in registration order with no catch, so an exception from one vendor
    // stops delivery to the vendors after it.
    for (TrackingVendor vendor : vendors) {
      // second parameter left to the vendor's default (mask 2)
      TrackingVendor.TrackingVendorDefaults.trackWithDefaults(vendor, event, null, 2, null);
    }
  }
}

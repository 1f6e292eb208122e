package tracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import timber.log.Timber;

/**
 * Stand-in for the analytics vendor's user profile (an outside analytics service), to which the app
 * hands the signed-in customer's vehicles: it records the latest collection and logs its size.
 */
public final class VehicleTracker {
  public static final VehicleTracker INSTANCE = new VehicleTracker();

  private List<Object> vehicles = new ArrayList<>();

  private VehicleTracker() {
  }

  public synchronized void track(final Collection<?> vehicles) {
    this.vehicles = new ArrayList<>(vehicles);
    Timber.d("Tracking %d vehicles", this.vehicles.size());
  }

  public synchronized List<Object> getVehicles() {
    return new ArrayList<>(vehicles);
  }
}

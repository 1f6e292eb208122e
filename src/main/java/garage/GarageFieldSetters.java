/*
 * Static setters for code that fills a GarageFragment from outside; each call writes one value
 * into one field of the given instance, with no null check.
 */
package garage;

import app.account.AccountViewModel;

import app.account.ConsentManager;

import app.consent.CustomerRepository;

import app.repository.BookmarkRepository;

import app.repository.ManualStore;

import animation.AutoUpdateManager;

import download.DownloadManager;

import app.vehicle.VehicleStore;

import com.sysalio.driversguide.ui.garage.GarageFragment;

public abstract class GarageFieldSetters {
  public static void setAccountManager(GarageFragment instance, AccountViewModel value) {
    instance.accountManager = value;
  }

  /**
   * The setter name and the field name differ here: the flag is stored in filterByRegion.
   */
  public static void setShowAll(GarageFragment instance, boolean value) {
    instance.filterByRegion = value;
  }

  public static void setBookmarkStore(GarageFragment instance, BookmarkRepository value) {
    instance.mBookmarkStore = value;
  }

  public static void setCustomerStore(GarageFragment instance, CustomerRepository value) {
    instance.mCustomerStore = value;
  }

  /**
   * These setters also differ from their fields: setAdapterState stores a DownloadManager in
   * settingsStore, setPreferences writes vehicleStore, and setCredentials writes privacyManager.
   */
  public static void setAdapterState(GarageFragment instance, DownloadManager value) {
    instance.settingsStore = value;
  }

  public static void setManualStore(GarageFragment instance, ManualStore value) {
    instance.mManualStore = value;
  }

  public static void setPreferences(GarageFragment instance, VehicleStore value) {
    instance.vehicleStore = value;
  }

  public static void setManualUpdateManager(GarageFragment instance, AutoUpdateManager value) {
    instance.manualUpdateManager = value;
  }

  public static void setCredentials(GarageFragment instance, ConsentManager value) {
    instance.privacyManager = value;
  }
}

/*
 * Static setters for the two public GarageViewModel fields; its getters throw while these fields
 * are unset. No null check is made.
 */
package garage;

import animation.AutoUpdateManager;

import android.view.View;

public abstract class GarageListenerSetters {
  public static void setLongClickListener(GarageViewModel instance, View.OnLongClickListener value) {
    instance.longClickListener = value;
  }

  public static void setManualUpdateManagerField(GarageViewModel instance, AutoUpdateManager value) {
    instance.manualUpdateManager = value;
  }
}

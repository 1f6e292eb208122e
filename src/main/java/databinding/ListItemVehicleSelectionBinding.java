package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of list_item_vehicle_selection: one manual, its title on the check box and its VIN.
 */
public abstract class ListItemVehicleSelectionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView vinText;

  protected ListItemVehicleSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, TextView vinText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.vinText = vinText;
  }
}

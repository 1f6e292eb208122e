package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of fragment_vehicle_selection: the list of manuals to add to the account, and the add
 * and skip buttons.
 */
public abstract class FragmentVehicleSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView vehicleList;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button skipButton;

  protected FragmentVehicleSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView vehicleList, Button addButton, Button skipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vehicleList = vehicleList;
    this.addButton = addButton;
    this.skipButton = skipButton;
  }
}

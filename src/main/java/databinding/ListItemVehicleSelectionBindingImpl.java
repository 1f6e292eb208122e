/*
 * Concrete binding of a vehicle-selection row that binds no data. It locates the check box and the
 * VIN text by id, and a rebind only clears its pending flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of list_item_vehicle_selection: no variables; the views are found by id.
 */
public class ListItemVehicleSelectionBindingImpl extends ListItemVehicleSelectionBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array: slot 1 is the check box and slot 2 the
    // VIN text, matching the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vehicle_selection_check, 1);
    sViewsWithIds.put(R.id.vehicle_selection_vin, 2);
  }
  private long mDirtyFlags = -1L;

  public ListItemVehicleSelectionBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: slot 0 is found through its tag, and slots 1 and 2 through the id table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ListItemVehicleSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is the only bit in use. Any nonzero value makes hasPendingBindings report true until
      // executeBindings clears it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable ids are accepted, so every call reports false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to copy into the views, so clearing the flag is the whole rebind.
      mDirtyFlags = 0;
    }
  }
}

package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of view_login in layout-sw600dp (tablets): the same buttons, found by the same ids, so
 * it binds like the default one.
 */
public class ViewLoginBindingSw600dpImpl extends ViewLoginBindingImpl {
  public ViewLoginBindingSw600dpImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}

package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.binding.ViewBindingBase;

/**
 * Binding of fragment_login, a layout without variables or views the code reads.
 */
public class FragmentLoginBindingImpl extends ViewBindingBase {
  public FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}

/*
 * Binding for the splash overlay, which has no variables. The logo and the two texts are found by
 * id and passed to the base binding, and each binding pass only clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.OverlayBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of view_splash_overlay: no variables; the three views are found by id.
 */
public class ViewSplashOverlayBindingImpl extends OverlayBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The views fill slots 1 to 3; slot 0 is the root, so mapBindings is sized 4.
    sViewsWithIds.put(R.id.overlay_logo, 1);
    sViewsWithIds.put(R.id.overlay_title, 2);
    sViewsWithIds.put(R.id.overlay_text, 3);
  }
  private long mDirtyFlags = -1L;

  public ViewSplashOverlayBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ViewSplashOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes the views in the order image, slot 3, slot 2, which is not slot
    // order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // No variable belongs to this layout, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to update; clearing the flag is what makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}

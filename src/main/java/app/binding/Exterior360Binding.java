/*
 * Abstract binding for a layout that shows an Exterior360HotspotImageView, exposed as
 * hotspotImage, together with a bindable SmartviewViewModel. Subclasses implement setViewModel;
 * the constructor here only stores the view handed over after view mapping.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartviewViewModel;

public abstract class Exterior360Binding extends ViewDataBinding {
  @NonNull
  public final Exterior360HotspotImageView hotspotImage;

  @Bindable
  protected SmartviewViewModel mViewModel;

  protected Exterior360Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Exterior360HotspotImageView hotspotImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotspotImage = hotspotImage;
  }

  public abstract void setViewModel(@Nullable SmartviewViewModel viewModel);
}

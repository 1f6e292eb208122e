/*
 * Abstract binding that holds a HotspotStaticImageView as hotspotImage and a bindable
 * PictureSearchEntryViewModel field. It declares no setter or getter, so the field is reachable
 * only from subclasses and from this package.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchEntryViewModel;

public abstract class HotspotStaticBinding extends ViewDataBinding {
  @NonNull
  public final HotspotStaticImageView hotspotImage;

  @Bindable
  protected PictureSearchEntryViewModel mViewModel;

  protected HotspotStaticBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HotspotStaticImageView hotspotImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hotspotImage = hotspotImage;
  }
}

/*
 * Exposes the splash overlay's logo, text and title and inflates the overlay layout with the
 * default binding component. It declares no variables, so callers set the texts and the image
 * through the fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.R;

/**
 * Binding of view_splash_overlay, the splash screen's brand overlay: logo, title and text.
 */
public abstract class OverlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView overlayLogo;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final TextView overlayTitle;

  protected OverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView overlayLogo, TextView overlayText, TextView overlayTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlayLogo = overlayLogo;
    this.overlayText = overlayText;
    this.overlayTitle = overlayTitle;
  }

  /**
   * Calls inflateInternal with the view_splash_overlay layout id and the default component. When
   * attachToRoot is false, the caller must add the returned root view to a parent itself.
   */
  @NonNull
  public static OverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<OverlayBinding>inflateInternal(inflater, R.layout.view_splash_overlay,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}

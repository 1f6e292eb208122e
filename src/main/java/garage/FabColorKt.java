/*
 * Tints a floating action button with one flat color by wrapping the color int in a ColorStateList
 * that applies to every state.
 */
package garage;


import kotlin.jvm.internal.Intrinsics;
import android.content.res.ColorStateList;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabColorKt {

  public static final void setFabBackgroundColor(FloatingActionButton fab, int color) {
    Intrinsics.checkNotNullParameter(fab, "fab");
    fab.setBackgroundTintList(ColorStateList.valueOf(color));
  }
}

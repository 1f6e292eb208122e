package garage;

import T4.m_2;

import android.content.res.ColorStateList;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabColorKt {

  /**
   * A single-colour ColorStateList gives the same tint in every button state.
   */
  public static final void setFabBackgroundColor(FloatingActionButton fab, int color) {
    m_2.f(fab, "fab");
    fab.setBackgroundTintList(ColorStateList.valueOf(color));
  }
}

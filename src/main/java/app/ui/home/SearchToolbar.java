package app.ui.home;

import android.content.Context;

import androidx.databinding.BaseObservable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The model of a fragment's toolbar: title, subtitle and colours. BaseFragment2 shows it and
 * follows its changes. A colour of 0 leaves the toolbar's own colour.
 */
public class SearchToolbar extends BaseObservable {
  private final Context context;
  private String title;
  private String subtitle;
  private int titleColor;
  private int toolbarColor;

  public SearchToolbar(final Context context, final String title, final String subtitle) {
    Intrinsics.checkNotNullParameter(context, "context");

    this.context = context;
    this.title = title;
    this.subtitle = subtitle;
  }

  public SearchToolbar(final Context context, final String title) {
    this(context, title, null);
  }

  /**
   * Default-argument bridge: mask bit 2 leaves the title empty, bit 4 the subtitle unset.
   */
  public SearchToolbar(final Context context, final String title, final String subtitle, final int mask, final DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? null : subtitle);
  }

  public final Context getContext() {
    return context;
  }

  public final String getTitle() {
    return title;
  }

  public final void setTitle(final String title) {
    this.title = title;
    notifyChange();
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final void setSubtitle(final String subtitle) {
    this.subtitle = subtitle;
    notifyChange();
  }

  public final int getTitleColor() {
    return titleColor;
  }

  public final void setTitleColor(final int titleColor) {
    this.titleColor = titleColor;
    notifyChange();
  }

  public final int getToolbarColor() {
    return toolbarColor;
  }

  public final void setToolbarColor(final int toolbarColor) {
    this.toolbarColor = toolbarColor;
    notifyChange();
  }
}

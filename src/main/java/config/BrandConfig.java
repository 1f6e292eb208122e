package config;

import com.sysalio.driversguidecore.model.data.Brand;

/**
 * The settings of this build: its brand (app.guide.Brand.BRAND), its variant and how manual pages
 * are built. Plain local settings, fixed for the build.
 */
public final class BrandConfig {
  public static final BrandConfig INSTANCE = new BrandConfig();

  /** The brand of this build. */
  public static final Brand defaultBrand = app.guide.Brand.BRAND;

  /** Release builds check VINs against the alphabet without I, O and Q; pre-release builds don't. */
  public enum BuildVariant {
    Release,
    PreRelease
  }

  private BrandConfig() {
  }

  public static Brand getCurrentBrand() {
    return defaultBrand;
  }

  public BuildVariant getBuildVariant() {
    return BuildVariant.Release;
  }

  /** Brand titles follow the locale's country, not its language. */
  public boolean prefersLanguageTitles() {
    return false;
  }

  /** Pages get the anchors list and the full-width single page. */
  public boolean isFullFeatured() {
    return true;
  }

  /** Interactive page elements are reachable by keyboard and screen reader (tabindex). */
  public boolean isAccessibilityEnabled() {
    return true;
  }

  public String ifAccessible(final String accessible, final String otherwise) {
    return isAccessibilityEnabled() ? accessible : otherwise;
  }

  /** Pages follow the brand's display mode (see getDisplayMode). */
  public boolean isDisplayModeEnabled() {
    return true;
  }

  /** MINI and JCW builds lay pages out in MINI mode. */
  public DisplayMode getDisplayMode() {
    return defaultBrand == Brand.MINI || defaultBrand == Brand.JCW ? DisplayMode.MINI : DisplayMode.DEFAULT;
  }

  public boolean isModernLayout() {
    return true;
  }

  /** Links within a page scroll to their target. */
  public boolean isLinkScrollingDisabled() {
    return false;
  }
}

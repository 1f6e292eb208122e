package config;

/**
 * How manual pages are laid out: MINI pages are narrower and use the MINI style.
 */
public enum DisplayMode {
  DEFAULT,
  MINI
}

package app.analytics.logging;

/**
 * The group an analytics event belongs to. A vendor may use it to switch a whole group on or off.
 */
public enum LoggingCategory {
  AnimationLogging,
  BackendErrorLogging,
  BookmarkLogging,
  CatchwordLogging,
  ContentNavigationLogging,
  ContentSearchLogging,
  ContentUpdateLogging,
  CryptographyLogging,
  GcdmLogging,
  GeneralLogging,
  ManualDownloadLogging,
  ManualSetupLogging,
  SurveyLogging
}

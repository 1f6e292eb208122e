package app.brand;

/**
 * Names the place where a failure shown to the user came from. The dialogs show the name after the
 * message, so a user's report can be matched with the error the app reported (ErrorReporter).
 */
public enum UserFacingError {
  ManualSetupObserveProgress,
  NewManualDownloadHttpNetworkDown,
  NewManualDownloadIfNotPresent,
  NewManualDownloadHttpNetworkUp,
  NewManualDownloadIoNetworkDown,
  NewManualDownloadIoNetworkUp,
  NewManualDownloadNullPointer,
  NewManualDownloadUnknown,
  NewManualDownloadUnknownHost,
  NewManualVMDownloadErrorOriginal,
  PdfListPdfDownload,
  VehicleVMDownloadErrorOriginal,
  VehicleVMDownloadHttpNetworkDown,
  VehicleVMDownloadHttpNetworkUp,
  VehicleVMDownloadIoNetworkDown,
  VehicleVMDownloadIoNetworkUp,
  VehicleVMDownloadUnknown,
  VehicleVMMDownloadUnknownHost,
  VehicleViewModelDownloadMetadataDownloadFailed;

  /**
   * The message followed by this error's name, e.g. "Download failed (VehicleVMDownloadUnknown)".
   */
  public final String withMessage(final String message) {
    return message + " (" + name() + ")";
  }
}

package com.sysalio.driversguide.service

/**
 * Thrown inside a download's work when the download has been cancelled, to end the work early.
 */
class CancelledException : Exception("Download cancelled")

package com.sysalio.driversguide.ui.splash

import app.api.PolicyData
import app.privacy.PolicyRecord

/*
 * The gate's names for what the privacy policy request reports (ConsentManager.resultSubject):
 * whether a policy record came, and the record.
 */

internal fun PolicyData.hasRecord(): Boolean = hasValue()

internal fun PolicyData.record(): PolicyRecord? = value as PolicyRecord?

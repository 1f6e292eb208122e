package com.sysalio.driversguide.ui.garage

import app.account.AccountViewModel
import app.guide.VehicleCatalog
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * AccountViewModel.fetchVehicles is a suspending function in its compiled (Java) form, taking the
 * continuation as its last argument; this lets Kotlin code call it as the suspending function it is.
 */
@Suppress("UNCHECKED_CAST")
suspend fun AccountViewModel.fetchVehicles(clearCache: Boolean): List<VehicleCatalog.Entry> =
    suspendCoroutineUninterceptedOrReturn { continuation -> fetchVehicles(clearCache, continuation) } as List<VehicleCatalog.Entry>

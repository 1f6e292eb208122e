/*
 * Unchecked exception raised for a vin that has no manual cache data; the vin must be non-null and
 * is added to the message each time getMessage runs.
 */
package com.sysalio.driversguide.service;

import kotlin.jvm.internal.Intrinsics;


public final class NoManualCacheDataException extends RuntimeException {
    private final String vin;

    public NoManualCacheDataException(String vin) {
        super();
        Intrinsics.checkNotNullParameter(vin, "vin");
        this.vin = vin;
    }

    @Override
    public String getMessage() {
        return "No manual cache data available for vin: " + this.vin;
    }
}

package com.sysalio.driversguidecore.exceptions;

/**
 * The manuals database could not be created or upgraded.
 */
public final class DriversGuideDatabaseException extends RuntimeException {
    public DriversGuideDatabaseException(String message) {
        super(message);
    }
}

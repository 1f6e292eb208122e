package com.sysalio.driversguidecore.exceptions;

/**
 * The customer account service answered without the parts an account needs.
 */
public abstract class GCDMAccountException extends Exception {
    GCDMAccountException(String message) {
        super(message);
    }

    /** An account exists but no customer record has its gcid. */
    public static final class MissingBusinessPartnerException extends GCDMAccountException {
        public MissingBusinessPartnerException() {
            super("No customer record for the account");
        }
    }

    /** The service returned no account. */
    public static final class MissingUserAccountException extends GCDMAccountException {
        public MissingUserAccountException() {
            super("No user account");
        }
    }

    /** The customer record has no gcid. */
    public static final class MissingGcidException extends GCDMAccountException {
        public MissingGcidException() {
            super("Customer record without gcid");
        }
    }
}

/*
 * Unchecked exception that carries a failure kind from MetadataErrorType, the UserFacingError to
 * show and, when one is given, the Brand concerned. The exception message is the kind's enum name,
 * so a brand mismatch logs as ERROR_BRAND_MISMATCH. Kind and brand are fixed at construction; only
 * the user-facing error can be replaced later through its setter.
 */
package com.sysalio.driversguidecore.model.parser.metadata;

import app.brand.UserFacingError;

import com.sysalio.driversguidecore.model.data.Brand;

/**
 * Getting a manual's metadata failed: the kind of failure, the error shown to the user and, for
 * brand errors, the brand concerned.
 */
public final class MetadataException extends RuntimeException {
    private final MetadataErrorType errorType;
    /**
     * Not final, unlike the other fields, because setUserFacingError replaces it.
     */
    private UserFacingError userFacingError;
    private final Brand brand;

    public MetadataException(MetadataErrorType errorType, UserFacingError userFacingError, Brand brand) {
        // errorType must not be null: name() is called on it before any field is set.
        super(errorType.name());
        this.errorType = errorType;
        this.userFacingError = userFacingError;
        this.brand = brand;
    }

    public MetadataException(MetadataErrorType errorType, UserFacingError userFacingError) {
        // Leaves the brand null for failures that concern no brand.
        this(errorType, userFacingError, null);
    }

    public final MetadataErrorType getErrorType() {
        return errorType;
    }

    public final UserFacingError getUserFacingError() {
        return userFacingError;
    }

    /**
     * A caller that reports the failure under its own name replaces the error shown to the user.
     */
    public final void setUserFacingError(UserFacingError userFacingError) {
        this.userFacingError = userFacingError;
    }

    public final Brand getBrand() {
        return brand;
    }

    /**
     * Each constant's name becomes the message of the exceptions built with it, so renaming one
     * changes what logs show.
     */
    public enum MetadataErrorType {
        ERROR_INTERNET_CONNECTION,
        ERROR_DOWNLOAD,
        ERROR_BACKEND_FAILURE,
        ERROR_UNKNOWN,
        ERROR_WRONG_VIN_FORMAT,
        ERROR_VEHICLE_NOT_FOUND,
        ERROR_MANUAL_NOT_FOUND,
        ERROR_NO_MANUAL_FOUND,
        ERROR_MISSING_PARAMETER_VIN,
        ERROR_SERVICE_NOT_AVAILABLE,
        ERROR_UNSUPPORTED_INTERFACE_VERSION,
        ERROR_BRAND_MISMATCH,
        ERROR_UNKNOWN_BRAND,
        ERROR_XML_EXCEPTION,
        ERROR_MISSING_STATUS_ATTRIBUTE_XML,
        ERROR_MISSING_VEHICLE_BRAND_ATTRIBUTE_XML,
        ERROR_MISSING_VEHICLE_DERIVATIVE_ATTRIBUTE_XML,
        ERROR_MISSING_MANUAL_LOCALE_ATTRIBUTE_XML,
        ERROR_MISSING_MANUAL_LAST_UPDATE_ATTRIBUTE_XML,
        ERROR_MISSING_PACKAGE_TYPE_ATTRIBUTE_XML,
        ERROR_MISSING_PACKAGE_URL_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_DOCTYPE_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_SIZE_ATTRIBUTE_XML,
        ERROR_MISSING_PDF_UNIT_ATTRIBUTE_XML
    }
}

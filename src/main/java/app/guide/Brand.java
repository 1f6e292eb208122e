/*
 * Fixes the build's brand as one constant taken from the core model's Brand type.
 */
package app.guide;

public abstract class Brand {
    public static final com.sysalio.driversguidecore.model.data.Brand BRAND =
            com.sysalio.driversguidecore.model.data.Brand.BMW;
}

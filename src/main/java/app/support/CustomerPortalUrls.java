/*
 * Builds the customer portal video link for a VIN, or returns null with a logged reason when any
 * step fails. The checks run in a fixed order: the VIN against isKnownBrandName, brand support, a
 * PortalRegion matching the locale's country, that region's host names, then a host for the brand.
 * Only after all of them pass are the pieces joined into the URL.
 */
package app.support;

import app.brand.BrandStringsKt;
import logging.Logger;

import android.content.Context;

import com.sysalio.driversguidecore.model.data.Brand;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CustomerPortalUrls {
    /**
     * Stateless singleton; every input arrives as a parameter.
     */
    public static final CustomerPortalUrls instance = new CustomerPortalUrls();

    private CustomerPortalUrls() {
    }

    public final String buildPortalUrl(Locale locale, Brand brand, String vin, Context context) {
        PortalRegion region;
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(vin, "vin");
        Intrinsics.checkNotNullParameter(context, "context");
        Logger.appLogger.info(StringsKt.trimIndent("\n            [CustomerPortal] Attempting to generate Customer Portal URL.\n            Locale: " + locale.getDisplayName() + "\n            Brand: " + brand + "\n        "));
        // A VIN that isKnownBrandName accepts gets no portal link. This is checked before brand or
        // locale, so no lookup runs for such a VIN.
        if (BrandStringsKt.isKnownBrandName(context, vin)) {
            Logger.appLogger.info("[CustomerPortal] Customer portal not available for demo VIN: " + vin);
            return null;
        }
        if (!PortalHosts.isPortalSupported(brand)) {
            Logger.appLogger.info("[CustomerPortal] Customer portal not available for brand: " + brand);
            return null;
        }

        // Find the portal region matching the locale's country
        PortalRegion[] values = PortalRegion.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                region = null;
                break;
            }
            region = values[i];
            // Both sides are lower-cased with Locale.ROOT, so the match ignores case and does not
            // depend on the device's default locale rules.
            Locale locale2 = Locale.ROOT;
            String lowerCase = region.getCountryCode().toLowerCase(locale2);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            String country = locale.getCountry();
            Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
            String lowerCase2 = country.toLowerCase(locale2);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            if (Intrinsics.areEqual(lowerCase, lowerCase2)) {
                break;
            }
            i++;
        }

        if (region == null) {
            Logger.appLogger.info("[CustomerPortal] Customer Portal not supported in Locale: " + locale.getDisplayName());
            return null;
        }

        HostNames hostNames = region.getHostNames();
        if (hostNames == null) {
            Logger.appLogger.info("[CustomerPortal] No hostnames found for: " + region);
            return null;
        }

        String host = PortalHosts.hostFor(hostNames, brand);
        if (host == null) {
            Logger.appLogger.info("[CustomerPortal] Hostname not found for current environment and brand: " + hostNames);
            return null;
        }

        // Joins the https scheme, host, locale path, brand path, the fixed videos segment and the
        // VIN with slashes, then appends the fixed tl query parameter.
        String str = "https://" + host + "/" + region.getLocalePath(locale, brand) + "/" + PortalHosts.brandPath(brand) + "/public/videos/" + vin + "?tl=TRACKING_ID";
        Logger.appLogger.info("[CustomerPortal] Generated Customer Portal URL: ".concat(str));
        return str;
    }
}

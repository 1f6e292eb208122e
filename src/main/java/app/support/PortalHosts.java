package app.support;

import com.sysalio.driversguidecore.model.data.Brand;

/**
 * Which brands the customer portal serves, the host a brand uses in the app's environment, and the
 * brand's part of a portal path.
 */
public final class PortalHosts {
    /** Hosts of the European portal regions. */
    static final HostNames EUROPE = new HostNames("portal.vendor.example", "portal-i.vendor.example", "portal.vendor-mini.example", "portal-i.vendor-mini.example");
    /** Hosts of the North American portal regions. */
    static final HostNames NORTH_AMERICA = new HostNames("portal.vendor-us.example", "portal-i.vendor-us.example", "portal.vendor-mini-us.example", "portal-i.vendor-mini-us.example");

    private PortalHosts() {
    }

    /** The portal has pages for the main brands and MINI; John Cooper Works has none. */
    public static boolean isPortalSupported(Brand brand) {
        return brand != Brand.JCW;
    }

    /** The brand family's host for the app's environment (production or integration), or null. */
    public static String hostFor(HostNames hostNames, Brand brand) {
        boolean production = AppEnvironment.companion.isProduction();
        switch (brand) {
            case MINI:
            case JCW:
                return hostNames.getSecondaryHost(production);
            default:
                return hostNames.getMainHost(production);
        }
    }

    /** "bmw" or "mini": the brand family's code. */
    public static String brandPath(Brand brand) {
        return brand.getCode();
    }
}

package app.support;

/**
 * The customer portal's hosts in one portal region: for the main brands and for the secondary
 * brands, each in production and integration. A null host means the portal has none there.
 */
public final class HostNames {
    private final String mainProduction;
    private final String mainIntegration;
    private final String secondaryProduction;
    private final String secondaryIntegration;

    public HostNames(String mainProduction, String mainIntegration, String secondaryProduction, String secondaryIntegration) {
        this.mainProduction = mainProduction;
        this.mainIntegration = mainIntegration;
        this.secondaryProduction = secondaryProduction;
        this.secondaryIntegration = secondaryIntegration;
    }

    public String getMainHost(boolean production) {
        return production ? mainProduction : mainIntegration;
    }

    public String getSecondaryHost(boolean production) {
        return production ? secondaryProduction : secondaryIntegration;
    }

    @Override
    public String toString() {
        return "HostNames(main=" + mainProduction + "/" + mainIntegration + ", secondary=" + secondaryProduction + "/" + secondaryIntegration + ")";
    }
}

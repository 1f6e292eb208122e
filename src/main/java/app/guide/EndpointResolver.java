/*
 * Turns the environment stored in a SessionStore into concrete backend addresses: the manual host,
 * the manual base URL, the GraphQL URL and the personalization endpoint. Every lookup starts from
 * resolveEnvironment, which replaces KEY_DEFAULT or a missing value with a production environment
 * chosen by the app's region. Host names come from EnvironmentLabelsKt. The manual and GraphQL
 * URLs are passed through SessionStore.applyBackendOverride together with the session. The
 * personalization endpoint also depends on the GCDM hub, which is resolved from the session
 * separately from the environment.
 */
package app.guide;


import kotlin.jvm.internal.Intrinsics;
import app.brand.GcdmHub;
import app.session.SessionStore;
import app.support.AppEnvironment;
import app.support.GcdmConfig;

import kotlin.NoWhenBranchMatchedException;

/**
 * Resolves the backend environment and the endpoints that belong to it.
 */
public final class EndpointResolver {

    public static final EndpointResolver INSTANCE = new EndpointResolver();

    public static final int[] ICON_IDS = {
            2131231051,
            2131231052,
            2131231053,
            2131231054,
            2131231055,
            2131231056,
            2131231057,
            2131231058,
            2131231059,
            2131231060
    };

    /**
     * Each constant carries a short label. EnvironmentLabelsKt maps the same constants to display
     * names and manual hosts.
     */
    public enum Environment {
        KEY_DEFAULT("Default"),
        KEY_PROD_EMEA("Prod"),
        KEY_PROD_CN("ProdCN"),
        KEY_PROD_US("ProdUS"),
        KEY_INT_PUBLIC_EMEA("Int Public"),
        KEY_INT_PUBLIC_CN("Int Public CN"),
        KEY_INT_PUBLIC_US("Int Public US"),
        KEY_INT_INTRANET("Int Intranet"),
        KEY_VAL_INTRANET("Val Intranet"),
        KEY_TEST("Test");

        private final String label;

        Environment(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }

        /**
         * KEY_DEFAULT counts as production because resolveEnvironment always turns it into one of
         * the three production constants.
         */
        public final boolean isProduction() {
            switch (this) {
                case KEY_PROD_EMEA:
                case KEY_PROD_US:
                case KEY_PROD_CN:
                case KEY_DEFAULT:
                    return true;
                default:
                    return false;
            }
        }
    }

    private EndpointResolver() {}

    /**
     * Resolves the effective environment from the stored preference.
     * If the stored value is KEY_DEFAULT (or absent), maps it to the default for the current region.
     */
    public Environment resolveEnvironment(SessionStore sessionStore) {
        // A null store is treated the same as an unset preference.
        Environment stored = null;
        if (sessionStore != null) {
            stored = sessionStore.getEnvironment();
        }
        // Example: a stored KEY_DEFAULT on a device that AppEnvironment reports as North America
        // becomes KEY_PROD_US. The result is therefore never KEY_DEFAULT and never null.
        if (stored == Environment.KEY_DEFAULT) {
            stored = getDefaultEnvironment();
        }
        return stored != null ? stored : getDefaultEnvironment();
    }

    public String getHost(SessionStore sessionStore) {
        // Example: a session set to KEY_INT_PUBLIC_CN yields manual-int-cn.example.
        return EnvironmentLabelsKt.getHostName(resolveEnvironment(sessionStore));
    }

    public String getManualUrl(SessionStore sessionStore) {
        // The full base URL is built first and then handed to applyBackendOverride together with
        // the session.
        return SessionStore.applyBackendOverride(sessionStore, manualBaseUrl(getHost(sessionStore)));
    }

    public String getGraphqlUrl(SessionStore sessionStore) {
        return SessionStore.applyBackendOverride(sessionStore, "https://" + getPersonalizationEndpoint(sessionStore).getBaseUrl() + "/vurs/graphql");
    }

    /**
     * Personalization API endpoint.
     * Selects E2E vs PROD personalization API based on environment and GCDM region.
     */
    public ApiEndpoint getPersonalizationEndpoint(SessionStore sessionStore) {
        new ApiEndpoint("", "");
        Environment env = resolveEnvironment(sessionStore);
        GcdmHub region = GcdmConfig.helper.resolveHub(sessionStore);
        // Every non-production constant counts as E2E. Since resolveEnvironment never yields
        // KEY_DEFAULT, the other branch covers exactly the three production environments.
        boolean isE2E = env == Environment.KEY_INT_PUBLIC_EMEA ||
                env == Environment.KEY_INT_PUBLIC_CN ||
                env == Environment.KEY_INT_PUBLIC_US ||
                env == Environment.KEY_INT_INTRANET ||
                env == Environment.KEY_VAL_INTRANET ||
                env == Environment.KEY_TEST;
        ApiEndpoint endpoint;
        if (isE2E) {
            // The hub is compared with the three GcdmHub singletons in turn. Any other hub value
            // ends in NoWhenBranchMatchedException.
            if (Intrinsics.areEqual(region, GcdmHub.NorthAmerica.INSTANCE)) {
                endpoint = new ApiEndpoint(
                        "api.us-east-1.e2e.personalization.example",
                        "<US_E2E_API_KEY>");
            } else if (Intrinsics.areEqual(region, GcdmHub.RestOfWorld.INSTANCE)) {
                endpoint = new ApiEndpoint(
                        "api.eu-central-1.e2e.personalization.example",
                        "<EU_E2E_API_KEY>");
            } else {
                if (!Intrinsics.areEqual(region, GcdmHub.China.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                endpoint = new ApiEndpoint(
                        "api.cn-north-1.e2e.personalization.example",
                        "");
            }
        } else {
            if (Intrinsics.areEqual(region, GcdmHub.NorthAmerica.INSTANCE)) {
                endpoint = new ApiEndpoint(
                        "api.us-east-1.prod.personalization.example",
                        "<US_PROD_API_KEY>");
            } else if (Intrinsics.areEqual(region, GcdmHub.RestOfWorld.INSTANCE)) {
                endpoint = new ApiEndpoint(
                        "api.eu-central-1.prod.personalization.example",
                        "<EU_PROD_API_KEY>");
            } else {
                if (!Intrinsics.areEqual(region, GcdmHub.China.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                endpoint = new ApiEndpoint(
                        "api.cn-north-1.prod.personalization.example",
                        "");
            }
        }
        return endpoint;
    }

    /**
     * VIN prod endpoint configuration.
     * Always points to production VIN API regardless of environment.
     */
    public ApiEndpoint getVinProdEndpoint(SessionStore sessionStore) {
        // The session argument is not read; every call returns the same shared VinProdEndpoint.
        return ApiEndpoint.VinProdEndpoint.INSTANCE;
    }

    private String manualBaseUrl(String host) {
        return "https://" + host + "/bamobile/manual/v1.3/";
    }

    private Environment getDefaultEnvironment() {
        AppEnvironment.Companion env = AppEnvironment.companion;
        // China is checked before North America, so a device for which both checks hold gets
        // KEY_PROD_CN. When neither holds, the fallback is KEY_PROD_EMEA.
        if (env.isChina()) {
            return Environment.KEY_PROD_CN;
        } else if (env.isNorthAmerica()) {
            return Environment.KEY_PROD_US;
        }
        return Environment.KEY_PROD_EMEA;
    }
}

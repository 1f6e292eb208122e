/*
 * Helpers that map each EndpointResolver.Environment to a human-readable name and to the manual
 * backend host. Both switch over all ten constants, reject a null argument through Intrinsics, and
 * throw NoWhenBranchMatchedException for anything outside the listed cases.
 */
package app.guide;


import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public abstract class EnvironmentLabelsKt {
    public static final String getDisplayName(EndpointResolver.Environment environment) {
        Intrinsics.checkNotNullParameter(environment, "<this>");
        switch (environment) {
            case KEY_PROD_EMEA:
                return "Production EMEA";
            case KEY_PROD_US:
                return "Production US";
            case KEY_PROD_CN:
                return "Production CN";
            case KEY_INT_PUBLIC_EMEA:
                return "Integration EMEA";
            case KEY_INT_PUBLIC_US:
                return "Integration US";
            case KEY_INT_PUBLIC_CN:
                return "Integration CN";
            case KEY_INT_INTRANET:
                return "Integration (Intranet)";
            case KEY_VAL_INTRANET:
                return "Val";
            case KEY_TEST:
                return "Test";
            case KEY_DEFAULT:
                return "Default";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final String getHostName(EndpointResolver.Environment environment) {
        Intrinsics.checkNotNullParameter(environment, "<this>");
        // KEY_DEFAULT shares the production host with EMEA and US. US integration shares the EMEA
        // integration host. China production, China integration and each intranet or test
        // environment get a host of their own.
        switch (environment) {
            case KEY_PROD_EMEA:
            case KEY_PROD_US:
            case KEY_DEFAULT:
                return "manual-prod.example";
            case KEY_INT_PUBLIC_EMEA:
            case KEY_INT_PUBLIC_US:
                return "manual-int.example";
            case KEY_PROD_CN:
                return "manual-prod-cn.example";
            case KEY_INT_PUBLIC_CN:
                return "manual-int-cn.example";
            case KEY_INT_INTRANET:
                return "manual-int-intranet.example";
            case KEY_VAL_INTRANET:
                return "manual-val-intranet.example";
            case KEY_TEST:
                return "manual-test-intranet.example";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

}

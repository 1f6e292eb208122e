/*
 * Answers the build questions (debug, test, release, production, region) with fixed constants, and
 * folds the production and region answers into one EnvironmentTarget. getCurrentEnvironment reads
 * isProduction first. It then checks the North America flag before the China flag, so the region
 * only picks a member of the prod or pre-prod triple. With the constants as they stand, it
 * resolves to ProdEMEA and logs that choice at debug level on every call.
 */
package app.support;

import logging.Logger;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppEnvironment {
    /**
     * Single shared instance that callers go through to reach the flag methods, as in
     * AppEnvironment.companion.isChina().
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isDebug() {
            return false;
        }

        public final boolean isTest() {
            return false;
        }

        public final boolean isRelease() {
            return true;
        }

        public final boolean isProduction() {
            return true;
        }

        public final boolean isEmea() {
            return true;
        }

        public final boolean isNorthAmerica() {
            return false;
        }

        public final boolean isChina() {
            return false;
        }

        /**
         * Returned without looking at the region flags above; getCurrentEnvironment does not use
         * this value.
         */
        public final String regionCode() {
            return "ROW";
        }

        /**
         * EMEA is the fallback in both halves, and isEmea is never consulted: any build that is
         * neither North America nor China lands on ProdEMEA or PreProdEMEA. Worked case:
         * production true and both region flags false gives ProdEMEA.
         */
        public final EnvironmentTarget getCurrentEnvironment() {
            EnvironmentTarget environmentTarget;
            if (isProduction()) {
                if (isNorthAmerica()) {
                    environmentTarget = EnvironmentTarget.ProdNA;
                } else if (isChina()) {
                    environmentTarget = EnvironmentTarget.ProdCN;
                } else {
                    environmentTarget = EnvironmentTarget.ProdEMEA;
                }
            } else if (isNorthAmerica()) {
                environmentTarget = EnvironmentTarget.PreProdNA;
            } else if (isChina()) {
                environmentTarget = EnvironmentTarget.PreProdCN;
            } else {
                environmentTarget = EnvironmentTarget.PreProdEMEA;
            }
            Logger.appLogger.debug("Current App Environment: " + environmentTarget);
            return environmentTarget;
        }

        public static enum EnvironmentTarget {
            ProdEMEA,
            ProdNA,
            ProdCN,
            PreProdEMEA,
            PreProdNA,
            PreProdCN;

            /**
             * Read-only list of all six constants in declaration order, built once from values().
             */
            private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        }
    }
}

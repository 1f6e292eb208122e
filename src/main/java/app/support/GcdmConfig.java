/*
 * Resolves the GCDM base URL, client id and client variant string from the session store, the
 * build environment and a country, language and brand. resolveHub picks the North America, China
 * or rest-of-world hub. resolveUrl and getClientId combine that hub with the environment from
 * EndpointResolver. buildVariant formats country-language-brandcode and can swap in a fallback
 * locale for the hub. shouldUseGcdm gates the whole feature on an override flag, a non-China build
 * and the device locale.
 */
package app.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.brand.GcdmHub;
import app.brand.HubLocales;
import app.brand.MarketInfo;
import app.guide.EndpointResolver;
import app.guide.EndpointResolver.Environment;
import app.session.SessionStore;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguidecore.model.data.Brand;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

/**
 * <p>
 * Helper object for resolving the GCDM endpoints, client ids and client variants based on
 * the GCDM hub and the country/market in use.
 * </p>
 */
public abstract class GcdmConfig {
    /**
     * The single shared helper; the constructor that takes a marker only delegates to the private
     * one.
     */
    public static final GcdmConfigHelper helper = new GcdmConfigHelper(null);

    public static final class GcdmConfigHelper {
        private GcdmConfigHelper() {
        }

        public GcdmConfigHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Used for the China hub; it returns exactly what customerUrl returns, so China and rest
         * of world resolve to the same base URL.
         */
        private final String customerUrlForHub(Environment environment) {
            return customerUrl(environment);
        }

        /**
         * Splits Environment into two groups: integration, intranet, validation and test keys get
         * the integration host, while production keys and KEY_DEFAULT get the production host. Any
         * constant not listed reaches the default branch and throws, and a null environment fails
         * at the switch with a NullPointerException.
         */
        private final String customerUrl(Environment environment) {
            String url;
            switch (environment) {
                case KEY_INT_PUBLIC_EMEA:
                case KEY_INT_PUBLIC_CN:
                case KEY_INT_PUBLIC_US:
                case KEY_INT_INTRANET:
                case KEY_VAL_INTRANET:
                case KEY_TEST:
                    url = "https://customer-i.vendor.example/";
                    break;
                case KEY_PROD_EMEA:
                case KEY_PROD_CN:
                case KEY_PROD_US:
                case KEY_DEFAULT:
                    url = "https://customer.vendor.example/";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return url;
        }

        /**
         * Uses the same environment grouping as customerUrl but points at the North American login
         * hosts; when Environment gains a constant, both switches must be extended together.
         */
        private final String loginUrl(Environment environment) {
            String str;
            switch (environment) {
                case KEY_INT_PUBLIC_EMEA:
                case KEY_INT_PUBLIC_CN:
                case KEY_INT_PUBLIC_US:
                case KEY_INT_INTRANET:
                case KEY_VAL_INTRANET:
                case KEY_TEST:
                    str = "https://login-i.vendor-us.example";
                    break;
                case KEY_PROD_EMEA:
                case KEY_PROD_CN:
                case KEY_PROD_US:
                case KEY_DEFAULT:
                    str = "https://login.vendor-us.example";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return str;
        }

        @NonNull
        public final String resolveUrl(@Nullable SessionStore sessionStore) {
            // Environment and hub are resolved separately from the same store, so a non-production
            // market override can pair, for example, the China hub with whatever environment
            // EndpointResolver returns.
            Environment resolveEnvironment = EndpointResolver.INSTANCE.resolveEnvironment(sessionStore);
            GcdmHub resolveHub = resolveHub(sessionStore);
            Object url;
            if (Intrinsics.areEqual(resolveHub, GcdmHub.NorthAmerica.INSTANCE)) {
                url = loginUrl(resolveEnvironment);
            } else if (Intrinsics.areEqual(resolveHub, GcdmHub.RestOfWorld.INSTANCE)) {
                url = customerUrl(resolveEnvironment);
            } else {
                // Hubs are compared by equality against the three singleton instances; any other
                // hub value throws.
                if (!Intrinsics.areEqual(resolveHub, GcdmHub.China.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                url = customerUrlForHub(resolveEnvironment);
            }
            // The chosen base URL is passed through the session store's backend override before it
            // is returned; sessionStore may be null here.
            return SessionStore.applyBackendOverride(sessionStore, (String) url);
        }

        public final GcdmHub resolveHub(SessionStore sessionStore) {
            AppEnvironment.Companion companion = AppEnvironment.companion;
            // Outside production a market chosen in the session store takes precedence
            if (!companion.isProduction() && sessionStore != null) {
                // KEY_DEFAULT breaks out to the build-based choice below, just like a null store
                // or a production build.
                switch (sessionStore.getMarket()) {
                    case KEY_DEFAULT:
                        break;
                    case KEY_US:
                        return GcdmHub.NorthAmerica.INSTANCE;
                    case KEY_CN:
                        return GcdmHub.China.INSTANCE;
                    case KEY_ROW:
                        return GcdmHub.RestOfWorld.INSTANCE;

                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            // Without an override the hub is never China: North America builds get NorthAmerica
            // and every other build, China builds included, gets RestOfWorld.
            return companion.isNorthAmerica() ? GcdmHub.NorthAmerica.INSTANCE : GcdmHub.RestOfWorld.INSTANCE;
        }

        @NonNull
        public final String getClientId(@Nullable SessionStore sessionStore) {
            Environment resolveEnvironment = EndpointResolver.INSTANCE.resolveEnvironment(sessionStore);
            GcdmHub resolveHub = resolveHub(sessionStore);
            Object clientId;
            if (Intrinsics.areEqual(resolveHub, GcdmHub.NorthAmerica.INSTANCE)) {
                clientId = ClientId.NA.getId();
            } else if (Intrinsics.areEqual(resolveHub, GcdmHub.RestOfWorld.INSTANCE)) {
                // Only the rest-of-world hub separates production from integration credentials;
                // North America uses one id for every environment, and China gets an empty string
                // instead of an enum id.
                clientId = resolveEnvironment.isProduction() ? ClientId.EMEA_PROD.getId() : ClientId.EMEA_INT.getId();
            } else if (Intrinsics.areEqual(resolveHub, GcdmHub.China.INSTANCE)) {
                clientId = "";
            } else {
                throw new NoWhenBranchMatchedException();
            }
            return (String) clientId;
        }

        @NonNull
        public final String buildVariant(@NonNull String country, @NonNull String language, @NonNull Brand brand, @Nullable SessionStore sessionStore, boolean isEnv) {
            Intrinsics.checkNotNullParameter(country, "country");
            Intrinsics.checkNotNullParameter(language, "language");
            Intrinsics.checkNotNullParameter(brand, "brand");
            GcdmHub resolveHub = resolveHub(sessionStore);
            Timber.Tree instance = Timber.Forest;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[GCDM] Building GCDM client variant.");
            stringBuilder.append("\nCountry: ").append(country);
            stringBuilder.append("\nLanguage: ").append(language);
            stringBuilder.append("\nBrand: ").append(brand);
            stringBuilder.append("\nHub: ").append(resolveHub.getHubName());
            // The log is written before any substitution, so it shows the requested country and
            // language rather than the final ones.
            instance.i(stringBuilder.toString());
            // Substitution happens only when isEnv is set and HubLocales rejects the country for
            // this hub; country and language are then both replaced by the hub's fallback locale,
            // and an analytics event records the switch.
            if (isEnv && !HubLocales.isCountryValid(resolveHub, country)) {
                Locale fallbackLocale = HubLocales.fallbackLocale(resolveHub);
                country = fallbackLocale.getCountry();
                Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
                language = fallbackLocale.getLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
                instance.i("[GCDM] Country is not valid is not valid for the selected hub, substituting fallback locale: " + fallbackLocale);
                app.analytics.events.EventDispatcher.INSTANCE.dispatch(app.analytics.events.GcdmEvent.FallbackLanguageUsed.INSTANCE);
            }
            // For example, country DE, language de and a brand whose code is B produce DE-de-B.
            return country + '-' + language + '-' + brand.getCode();
        }

        @NonNull
        public final String buildVariantForLocale(@NonNull Locale locale, @NonNull Brand brand, @Nullable SessionStore sessionStore, boolean isEnv) {
            Intrinsics.checkNotNullParameter(locale, "locale");
            Intrinsics.checkNotNullParameter(brand, "brand");
            String country = locale.getCountry();
            Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
            String language = locale.getLanguage();
            Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
            // Delegating here means both entry points share the hub lookup, logging and fallback
            // rules.
            return buildVariant(country, language, brand, sessionStore, isEnv);
        }

        /**
         * Returns true only when the override is not false, the build is not a China build, and
         * the device's default locale maps to a known market.
         */
        public final boolean shouldUseGcdm() {
            Boolean override = DriversGuideApplication.Companion.getGcdmOverride();
            boolean z = false;
            // Only an explicit false override disables GCDM
            boolean gcdmOverrideVal = override == null || !Intrinsics.areEqual(override, Boolean.FALSE);
            if (!gcdmOverrideVal) {
                return false;
            }

            if (!AppEnvironment.companion.isChina()) {
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");

                if (isSupportedLocale(locale)) {
                    z = true;
                }
            }

            return z;
        }

        /**
         * A locale counts as supported exactly when MarketInfo finds a market for it, so adding a
         * market widens shouldUseGcdm.
         */
        public final boolean isSupportedLocale(@NonNull Locale locale) {
            Intrinsics.checkNotNullParameter(locale, "locale");
            return MarketInfo.Companion.findByLocale(locale) != null;
        }

        public enum ClientId {
            NA("YOUR_NA_CLIENT_ID"),
            EMEA_PROD("YOUR_EMEA_PROD_CLIENT_ID"),
            EMEA_INT("YOUR_EMEA_INT_CLIENT_ID");

            @NonNull
            private static final EnumEntries lookupMap = EnumEntriesKt.enumEntries(values());
            @NonNull
            private final String clientId;

            ClientId(String id) {
                this.clientId = id;
            }

            @NonNull
            public final String getId() {
                return this.clientId;
            }
        }
    }
}

/*
 * Builds the Basic Authorization header value from SessionStore credentials, and decides whether
 * the user has an active customer account. AuthInterceptor calls authorizationHeader for each
 * outgoing request. hasActiveCustomerAccount combines a feature toggle, the access token state and
 * the stored customer record.
 */
package app.support;

import app.account.AccessTokenStore;
import app.brand.GcdmHub;
import app.consent.CustomerRepository;
import app.guide.EndpointResolver;
import app.session.SessionStore;

import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AuthHeaderSupport {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final String encodeCredentials(EndpointResolver.Environment environment, GcdmHub gcdmHub) {
            return SessionStore.companion.basicCredentials(environment, gcdmHub);
        }

        /**
         * The result is "Basic " followed by whatever basicCredentials yields for this environment
         * and hub, recomputed on every call rather than cached.
         */
        public final String authorizationHeader(EndpointResolver.Environment environment, GcdmHub gcdmHub) {
            Intrinsics.checkNotNullParameter(environment, "environment");
            Intrinsics.checkNotNullParameter(gcdmHub, "gcdmHub");
            return "Basic " + encodeCredentials(environment, gcdmHub);
        }

        public final boolean hasActiveCustomerAccount(CustomerRepository customerRepository, AccessTokenStore accessTokenStore) {
            Customer customer;
            AccountResponse account;
            Intrinsics.checkNotNullParameter(customerRepository, "customerStore");
            Intrinsics.checkNotNullParameter(accessTokenStore, "accessTokenStore");
            // Returns true only when every check passes: the account feature is on, the token is
            // valid or due for refresh, and the stored customer has an account response marked
            // active. A token that only needs refresh still passes. A null customer or null
            // account response short-circuits to false before isActive is reached.
            if (!FeatureToggles.companion.isAccountFeatureEnabled() || !accessTokenStore.hasValidAccessToken() && !accessTokenStore.needsRefresh() || (customer = customerRepository.getCustomer()) == null || (account = customer.getAccountResponse()) == null || !account.isActive()) {
                return false;
            }
            return true;
        }
    }
}

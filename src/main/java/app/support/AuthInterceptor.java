/*
 * OkHttp interceptor that gives every outgoing request a Basic Authorization header built from the
 * stored environment and hub, then passes the rewritten request down the chain.
 */
package app.support;

import okhttp3.Interceptor;
import okhttp3.Response;
import app.brand.GcdmHub;
import app.guide.EndpointResolver;

import kotlin.jvm.internal.Intrinsics;

public final class AuthInterceptor implements Interceptor {
    private final String baseUrl;
    private final EndpointResolver.Environment environment;
    private final GcdmHub gcdmHub;

    public AuthInterceptor(String gcdmBaseUrl, EndpointResolver.Environment environment, GcdmHub gcdmHub) {
        Intrinsics.checkNotNullParameter(gcdmBaseUrl, "gcdmBaseUrl");
        Intrinsics.checkNotNullParameter(environment, "environment");
        Intrinsics.checkNotNullParameter(gcdmHub, "gcdmHub");
        this.baseUrl = gcdmBaseUrl;
        this.environment = environment;
        this.gcdmHub = gcdmHub;
    }

    private final String buildAuthorization(EndpointResolver.Environment environment, GcdmHub gcdmHub) {
        return AuthHeaderSupport.companion.authorizationHeader(environment, gcdmHub);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // header() replaces any Authorization value already on the request instead of adding a
        // second one. OkHttp requests are immutable, so only the copy made by newBuilder carries
        // the header. The value is rebuilt for each request.
        return chain.proceed(chain.request().newBuilder().header("Authorization", buildAuthorization(this.environment, this.gcdmHub)).build());
    }
}

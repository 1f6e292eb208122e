package auth;

import app.api.TokenResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The sign-in service's token endpoint: exchanges the code that the sign-in page hands back to
 * the app for the user's tokens. The client authenticates through AuthInterceptor.
 */
public interface AuthService {
    /**
     * Where the sign-in page sends the user back to the app, with the code in its query.
     */
    String REDIRECT_URI = "com.sysalio.driversguide://gcdm/callback";

    @FormUrlEncoded
    @POST("gcdm/oauth/token")
    Observable<TokenResponse> fetchToken(@Field("code") String code, @Field("grant_type") String grantType, @Field("redirect_uri") String redirectUri, @Field("scope") String scope);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        // Default-argument bridge: mask bits 2, 4 and 8 take the grant type, the redirect and the scope.
        public static Observable<TokenResponse> fetchToken$default(AuthService service, String code, String grantType, String redirectUri, String scope, int mask, Object unused) {
            return service.fetchToken(code, (mask & 2) != 0 ? "authorization_code" : grantType, (mask & 4) != 0 ? REDIRECT_URI : redirectUri, (mask & 8) != 0 ? "openid" : scope);
        }
    }
}

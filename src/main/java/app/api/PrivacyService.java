package app.api;

import app.privacy.PolicyRecord;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The privacy policy service: the current policy for a region.
 */
public interface PrivacyService {

    @GET("privacy/policies/{region}")
    Observable<PolicyRecord> fetchPolicy(@Path("region") String region, @Header("x-api-key") String apiKey);
}

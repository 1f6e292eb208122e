package api;

import app.privacy.Consent;

import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;

import customer.CustomerAccount;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The customer account service, reached with the signed-in user's token: the user account, the
 * customer record, the consents given under a gcid, and updates of the customer and consents.
 * Each request names the client variant the account is kept under.
 */
public interface AccountService {

    @GET("gcdm/customers/policy")
    Observable<Void> fetchPolicy(@Query("client_variant") String clientVariant, @Header("Accept") String accept);

    @GET("gcdm/accounts")
    Observable<List<AccountResponse>> fetchAccounts(@Query("client_variant") String clientVariant, @Header("Accept") String accept);

    @GET("gcdm/customers")
    Observable<List<Customer>> fetchCustomers(@Query("client_variant") String clientVariant, @Header("Accept") String accept);

    @GET("gcdm/customers/{gcid}/consents")
    Observable<List<Consent>> fetchAccountsByGcid(@Path("gcid") String gcid);

    @POST("gcdm/customers")
    Single<CustomerAccount> updateCustomerAccount(@Body CustomerAccount customerAccount, @Query("client_variant") String clientVariant, @Header("Accept") String accept);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        // Default-argument bridges: the mask bit of the last argument asks for JSON.
        public static Observable<Void> fetchPolicy$default(AccountService service, String clientVariant, String accept, int mask, Object unused) {
            return service.fetchPolicy(clientVariant, (mask & 2) != 0 ? "application/json" : accept);
        }

        public static Observable<List<AccountResponse>> fetchAccounts$default(AccountService service, String clientVariant, String accept, int mask, Object unused) {
            return service.fetchAccounts(clientVariant, (mask & 2) != 0 ? "application/json" : accept);
        }

        public static Observable<List<Customer>> fetchCustomers$default(AccountService service, String clientVariant, String accept, int mask, Object unused) {
            return service.fetchCustomers(clientVariant, (mask & 2) != 0 ? "application/json" : accept);
        }

        public static Single<CustomerAccount> updateCustomerAccount$default(AccountService service, CustomerAccount customerAccount, String clientVariant, String accept, int mask, Object unused) {
            return service.updateCustomerAccount(customerAccount, clientVariant, (mask & 4) != 0 ? "application/json" : accept);
        }
    }
}

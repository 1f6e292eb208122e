package customer;

import com.google.gson.annotations.SerializedName;
import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A customer account as the account service reads and updates it: the customer, its consents
 * and, once read, the user account it belongs to. An update sends only what is set.
 */
public final class CustomerAccount {
    @SerializedName("customer")
    private final Customer customer;
    private final transient AccountResponse accountResponse;
    @SerializedName("consents")
    private final List consents;

    public CustomerAccount(Customer customer, AccountResponse accountResponse, List consents) {
        this.customer = customer;
        this.accountResponse = accountResponse;
        this.consents = consents;
    }

    // Default-argument bridge: mask bit 1 leaves the customer unset, 2 the account, 4 the consents.
    public CustomerAccount(Customer customer, AccountResponse accountResponse, List consents, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : customer, (mask & 2) != 0 ? null : accountResponse, (mask & 4) != 0 ? null : consents);
    }

    public final Customer getCustomer() {
        return this.customer;
    }

    public final AccountResponse getAccountResponse() {
        return this.accountResponse;
    }

    public final List getConsents() {
        return this.consents;
    }
}

package manager;

import io.reactivex.Observable;

/**
 * What the policy screen needs of the account: the results of sending consents.
 */
public interface AccountManager {
    Observable getConsentsState();
}

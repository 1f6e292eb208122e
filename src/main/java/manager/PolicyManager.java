package manager;

import io.reactivex.Observable;

import model.PolicyData;

/**
 * What the policy screen needs of the privacy policy source: the stored policy, a request for the
 * current one, and the results of those requests.
 */
public interface PolicyManager {
    PolicyData getPolicy();

    void requestConsent();

    Observable getResultSubject();
}

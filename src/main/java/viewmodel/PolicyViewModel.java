package viewmodel;

import android.content.Context;

import androidx.databinding.ObservableField;

import app.account.AccountViewModel;
import app.account.ConsentManager;
import app.privacy.PolicyRecord;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;

import model.PolicyData;

/**
 * The policy screen's state: the policy shown. Dismissing the notice accepts the policy: its
 * consents are built and sent to the account, which stores them once the service has them.
 */
public final class PolicyViewModel {
    private final ConsentManager consentManager;
    private final AccountViewModel accountViewModel;
    private final ObservableField<PolicyData> policy = new ObservableField<>();

    public PolicyViewModel(Context context) {
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        this.consentManager = component.getConsentManager();
        this.accountViewModel = component.getAccountViewModel();
    }

    public ObservableField<PolicyData> getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyData policyData) {
        policy.set(policyData);
    }

    public void onDismissClicked() {
        accountViewModel.saveConsents(consentManager.buildConsents((PolicyRecord) policy.get()));
    }

    /**
     * Leaving without accepting keeps nothing: with no consent stored for the policy, it is shown
     * again at the next start.
     */
    public void onLeave() {
    }
}

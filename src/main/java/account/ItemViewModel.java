package account;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.account.AccountViewModel;
import app.consent.CustomerRepository;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.model.inject.DriversGuideComponent;
import com.sysalio.driversguidecore.model.api.account.Customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The account screen's state: the customer's first and last name, and whether a name change is
 * on its way to the account service. Name changes and logging out go to the AccountViewModel;
 * the names shown follow the cached customer.
 */
public final class ItemViewModel {
    private final AccountViewModel accountViewModel;
    private final CustomerRepository customerRepository;
    private final ObservableField<String> firstName = new ObservableField<>();
    private final ObservableField<String> lastName = new ObservableField<>();
    private final ObservableBoolean isLoading = new ObservableBoolean(false);
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ItemViewModel(Context context) {
        DriversGuideComponent component = DriversGuideApplication.Companion.getComponent(context);
        this.accountViewModel = component.getAccountViewModel();
        this.customerRepository = component.getCustomerRepository();
    }

    public ObservableField<String> getFirstName() {
        return firstName;
    }

    public ObservableField<String> getLastName() {
        return lastName;
    }

    public ObservableBoolean getIsLoading() {
        return isLoading;
    }

    /**
     * Shows the cached customer and follows its changes; a name change ends when the account
     * service has answered it.
     */
    public void load() {
        showCustomer(customerRepository.getCustomer());
        disposables.add(customerRepository.getCustomerSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customer -> showCustomer((Customer) customer)));
        disposables.add(accountViewModel.getNameChangeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> isLoading.set(false)));
    }

    public void updateFirstName(String name) {
        startNameChange();
        accountViewModel.updateFirstName(name);
    }

    public void updateLastName(String name) {
        startNameChange();
        accountViewModel.updateLastName(name);
    }

    public void logOut() {
        accountViewModel.logout();
    }

    public void dispose() {
        disposables.clear();
    }

    // Without a cached customer no request is sent, so nothing would end the loading state.
    private void startNameChange() {
        if (customerRepository.getCustomer() != null) {
            isLoading.set(true);
        }
    }

    private void showCustomer(Customer customer) {
        firstName.set(customer != null ? customer.getFirstName() : null);
        lastName.set(customer != null ? customer.getLastName() : null);
    }
}

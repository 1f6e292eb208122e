/*
 * Static setters that inject collaborators into a NewRentaNixFragment by writing directly to its
 * fields. Each call assigns one field and nothing else, so the fragment holds whatever value was
 * last set.
 */
package rentanix.ui;

import app.account.AccountViewModel;

import app.repository.ManualStore;

import com.sysalio.driversguide.ui.newownersmanual.NewRentaNixFragment;

import app.session.Session;

import app.consent.CustomerRepository;

public abstract class ManualBindings {
    /**
     * The AccountViewModel argument goes into the fragment's vehicleRepository field, and
     * setTitleSource stores a CustomerRepository in vehicleViewModel; the code pairs fields by
     * type, not by name.
     */
    public static void setDataSource(NewRentaNixFragment newRentaNixFragment, AccountViewModel accountViewModel) {
        newRentaNixFragment.vehicleRepository = accountViewModel;
    }

    public static void setPrimaryData(NewRentaNixFragment newRentaNixFragment, Session counter) {
        newRentaNixFragment.counter = counter;
    }

    public static void setManualStore(NewRentaNixFragment newRentaNixFragment, ManualStore manualStore) {
        newRentaNixFragment.manualStore = manualStore;
    }

    public static void setTitleSource(NewRentaNixFragment newRentaNixFragment, CustomerRepository vehicleViewModel) {
        newRentaNixFragment.vehicleViewModel = vehicleViewModel;
    }
}

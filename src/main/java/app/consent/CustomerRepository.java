/*
 * Caches one customer from a local database, together with its vehicles and account data, and
 * publishes changes through a BehaviorSubject. loadCustomer builds the cache from the first stored
 * customer row, the stored vehicles and the account held by AccountRepository. saveCustomer
 * replaces all stored customer and vehicle rows, writes vehicle parameters and the account, then
 * emits. clearCustomer deletes rows and puts a fresh subject in place, so subscribers must call
 * getCustomerSubject again after a clear because the old subject is completed.
 */
package app.consent;

import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;
import customer.UserName;
import app.repository.AccountRepository;
import app.storage.EntityDao;
import app.storage.ManualsDatabase;
import app.support.VehicleUtilsKt;

import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;
import com.sysalio.driversguidecore.model.api.account.Extension;
import com.sysalio.driversguidecore.model.api.account.Parameter;
import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.api.account.VehiclesList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CustomerRepository {

    private Customer customer;
    private final EntityDao customerDao;
    private final EntityDao extensionDao;
    private final EntityDao vehicleDao;
    /**
     * A BehaviorSubject replays its latest customer to each new subscriber, so observers that
     * attach after a load still get the current value.
     */
    private BehaviorSubject customerSubject;
    private final AccountRepository accountStore;

    public CustomerRepository(ManualsDatabase manualsDatabase, AccountRepository accountRepository) {
        Intrinsics.checkNotNullParameter(manualsDatabase, "databaseHelper");
        Intrinsics.checkNotNullParameter(accountRepository, "accountStore");
        this.accountStore = accountRepository;
        this.customerDao = manualsDatabase.getCustomerDao();
        this.vehicleDao = manualsDatabase.getVehicleDao();
        // Parameter rows are stored through this DAO, held in the field named extensionDao.
        this.extensionDao = manualsDatabase.getParameterDao();

        BehaviorSubject create = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        this.customerSubject = create;
        loadCustomer();
    }

    private void loadCustomer() {
        List customers = this.customerDao.queryForAll();

        // Only the first customer row is used. With an empty table the cache stays null and
        // nothing is emitted.
        Customer customerCache = (Customer) CollectionsKt.firstOrNull(customers);

        if (customerCache != null) {
            VehiclesList vehiclesList = customerCache.getVehiclesList();
            if (vehiclesList != null) {
                List<Vehicle> vehicles = this.vehicleDao.queryForAll();
                // Vehicles come from their own table, not from the customer row, and replace the
                // list the loaded customer carried.
                vehiclesList.setVehicles(VehicleUtilsKt.distinctVehicles(vehicles));
            }
        }

        if (customerCache != null) {
            customerCache.setAccountResponse(accountStore.getAccount());
        }

        this.customer = customerCache;
        if (customerCache != null) {
            this.customerSubject.onNext(customerCache);
        }
    }

    public final void clearCustomer() {
        this.customerDao.delete(this.customerDao.queryForAll());
        Customer customer = this.customer;
        VehiclesList vehiclesList;
        if (customer != null && (vehiclesList = customer.getVehiclesList()) != null) {
            Collection vehicles = vehiclesList.getVehicles();
            if (vehicles != null) {
                this.vehicleDao.delete(vehicles);
            }
        }
        this.customer = null;
        // Completing ends every current subscription. The new subject holds no value, so later
        // subscribers wait for the next save or load.
        this.customerSubject.onComplete();
        BehaviorSubject create = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        this.customerSubject = create;
    }

    public final Customer getCustomer() {
        if (this.customer == null) {
            // Retries the database on each call while nothing is cached, for example after
            // clearCustomer.
            loadCustomer();
        }
        return this.customer;
    }

    public final BehaviorSubject getCustomerSubject() {
        return this.customerSubject;
    }

    public final Vehicle findVehicle(String vin) {
        Intrinsics.checkNotNullParameter(vin, "vin");
        Collection vehicles;
        VehiclesList vehiclesList;
        // Searches only the cached customer and never reloads, so it returns null when nothing is
        // cached or no vin matches.
        Customer customer = this.customer;
        if (customer == null || (vehiclesList = customer.getVehiclesList()) == null) {
            return null;
        }
        vehicles = vehiclesList.getVehicles();
        if (vehicles == null) {
            return null;
        }
        for (Object obj : vehicles) {
            Vehicle vehicle = (Vehicle) obj;
            if (Intrinsics.areEqual(vehicle.getVin(), vin)) {
                return vehicle;
            }
        }
        return null;
    }

    public final void saveCustomer(Customer customer) {
        List emptyList;
        Collection vehicles;
        List distinctVehicles;
        Intrinsics.checkNotNullParameter(customer, "customer");
        // Both tables are emptied first, so the store holds only the customer being saved and its
        // vehicles.
        this.vehicleDao.delete(this.vehicleDao.queryForAll());
        this.customerDao.delete(this.customerDao.queryForAll());
        this.customer = customer;

        try {
            this.customerDao.create(this.customer);
        } catch (Exception e) {
            Logger.INSTANCE.warn("Error setting the customer");
            this.customerDao.update(this.customer);
        }
        VehiclesList vehiclesList = this.customer.getVehiclesList();
        // A missing list at any level becomes an empty list, so the create and loop below run with
        // nothing to write.
        if (vehiclesList == null || (vehicles = vehiclesList.getVehicles()) == null || (distinctVehicles = VehicleUtilsKt.distinctVehicles(vehicles)) == null) {
            emptyList = CollectionsKt.emptyList();
        } else {
            emptyList = distinctVehicles;
        }

        this.vehicleDao.create(emptyList);
        Iterator it = emptyList.iterator();
        while (it.hasNext()) {
            Extension extension = ((Vehicle) it.next()).getExtension();
            Collection parameters;
            if (extension != null && (parameters = extension.getParameters()) != null) {
                // Each parameter gets its owning extension set before it is stored, so the
                // parameter rows link back to it.
                Iterator it2 = parameters.iterator();
                while (it2.hasNext()) {
                    ((Parameter) it2.next()).setExtension(extension);
                }
                this.extensionDao.create(parameters);
            }
        }

        AccountResponse accountResponse = customer.getAccountResponse();
        if (accountResponse != null) {
            accountStore.saveAccount(accountResponse);
        }

        // Emits the argument only after the writes above have run.
        this.customerSubject.onNext(customer);
    }

    public final void updateUserName(UserName customer) {
        Intrinsics.checkNotNullParameter(customer, "userName");

        Customer customer2 = this.customer;
        // Without a cached customer the new name is dropped and nothing is emitted.
        if (customer2 == null) {
            return;
        }
        customer2.setFirstName(customer.getFirstName());
        customer2.setLastName(customer.getLastName());

        this.customerDao.update((Object) customer2);
        this.customerSubject.onNext(customer2);
    }
}

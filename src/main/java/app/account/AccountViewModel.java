/*
 * Keeps a signed-in user's account in step with the account service. Sign-in swaps a code for
 * tokens, then loads the account, the matching customer and the consents, caches them in the local
 * stores and reports the result through publish subjects. Each write (names, consents, vehicle
 * brand, added vehicles) sends a partial CustomerAccount through updateCustomerAccount and, on
 * success, refreshes the local cache before emitting on its own subject. buildAccountStream is
 * shared by signIn and refreshAccount. Either one sets the accountResponse field, which
 * cacheCustomer later attaches to customers returned by updates, so updates made before any
 * sign-in or refresh cache a customer with a null account.
 */
package app.account;




import androidx.lifecycle.MutableLiveData;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import timber.log.Timber;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import api.AccountService;
import api.Resource;
import app.api.TokenResponse;

import app.consent.ConsentStore;
import app.consent.CustomerRepository;
import app.guide.Brand;
import app.repository.AccountRepository;
import app.support.ActivityUtils;
import app.support.AppEnvironment;
import app.support.VehicleUtilsKt;

import auth.AuthService;

import com.sysalio.driversguidecore.exceptions.GCDMAccountException;
import com.sysalio.driversguidecore.model.api.account.AccountResponse;
import com.sysalio.driversguidecore.model.api.account.Customer;
import com.sysalio.driversguidecore.model.api.account.Extension;
import com.sysalio.driversguidecore.model.api.account.Parameter;
import com.sysalio.driversguidecore.model.api.account.Vehicle;
import com.sysalio.driversguidecore.model.api.account.VehiclesList;
import com.sysalio.driversguidecore.model.data.Manual;
import com.sysalio.driversguidecore.model.data.ManualMetadata;


import customer.CustomerAccount;
import customer.UserName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit2.HttpException;

import app.session.SessionStore;

import tracking.VehicleTracker;

/**
 * The viewmodel that handles any interaction with the {@link AccountService}
 */
public final class AccountViewModel implements manager.AccountManager {

    private final  VursVehicleManager vursVehicleManager;
    private final AccessTokenStore accessTokenStore;
    private final AccountService accountService;
    private final AuthService authService;
    private final CustomerRepository customerStore;
    private final AccountRepository accountStore;
    private final ConsentStore policyStore;
    /**
     * The state subjects are PublishSubjects, so they replay nothing: a view that subscribes after
     * an emission never sees it and must subscribe before it starts the matching call.
     */
    private final PublishSubject<Resource<Void>> signInState = PublishSubject.create();
    private final PublishSubject<Resource<CustomerAccount>> accountState = PublishSubject.create();
    private final PublishSubject<Resource<Void>> nameChangeState = PublishSubject.create();
    private final PublishSubject<Resource<CustomerAccount>> addVehiclesState = PublishSubject.create();
    private final PublishSubject<Resource<CustomerAccount>> vehicleBrandState =PublishSubject.create();
    private final PublishSubject<Resource<Void>> consentsState = PublishSubject.create();
    private final PublishSubject<Resource<Void>> loadState = PublishSubject.create();

    /**
     * The instance initializer starts the flag at false. signIn sets it to true and posts false
     * again when its stream ends, so observers always get a defined value.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<Boolean>() {{
        setValue(false);
    }};

    private final SessionStore localeStore;

    /**
     * Holds the account from the most recent sign-in or refresh. It is null before either has run
     * and after logout, and cacheCustomer copies it onto every customer it saves.
     */
    private AccountResponse accountResponse;

    public AccountViewModel(
            final AccessTokenStore accessTokenStore,
            final AccountService accountService,
            final AuthService authService,
            final CustomerRepository customerStore,
            final AccountRepository accountStore,
            final ConsentStore policyStore,
            final VursVehicleManager vursVehicleManager,
            final SessionStore sessionStore
    ) {
        // The session store is kept as localeStore and is read only by getLocale, which every
        // request here uses to choose its locale.
        this.accessTokenStore = accessTokenStore;
        this.accountService = accountService;
        this.authService = authService;
        this.customerStore = customerStore;
        this.accountStore = accountStore;
        this.policyStore = policyStore;
        this.vursVehicleManager = vursVehicleManager;
        this.localeStore = sessionStore;
    }

    // region Interactions

    public void signIn(@NonNull String code) {
        // set loading to TRUE
        loading.setValue(true);

        // exchange the code for tokens and store them
        Observable<TokenResponse> tokenObservable =
                AuthService.DefaultImpls.fetchToken$default(authService, code, null, null, null, 14, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(accessTokenStore::saveTokens);

        // The tokens are saved in doOnNext upstream, so they are stored before the account
        // requests start. switchMap drops an earlier account fetch if the token stream ever emits
        // again.
        Observable<CustomerAccount> accountObservable =
                tokenObservable.switchMap(token -> buildAccountStream());

        // doFinally resets loading on success, error or disposal alike. Errors go to
        // handleSignInError, which also clears the tokens that were just saved.
        accountObservable
                .doFinally(() -> loading.postValue(false))
                .subscribe(this::handleSignInAccount, this::handleSignInError);
    }


    /**
     * The Void result and any error are mapped onto loadState. No observeOn is applied, so the
     * handlers run on whichever thread the service emits on.
     */
    public void fetchPolicy() {
        AccountService.DefaultImpls.fetchPolicy$default(accountService, getLocale(), null, 2, null).subscribe(
                AccountViewModel.this::handleLoadSuccess,
                AccountViewModel.this::handleLoadError);
    }

    /**
     * Re-runs the same account, customer and consent stream as sign-in but reports nothing to the
     * subjects. It only refreshes the caches or, on failure, clears the tokens.
     */
    public void refreshAccount() {
        buildAccountStream().subscribe(
                customerAccount -> {
                    // always persist consents
                    policyStore.saveConsents(customerAccount.getConsents());

                    // persist account/customer when present
                    AccountResponse accountResponse = customerAccount.getAccountResponse();
                    // Consents are saved before this check, so they are stored even when no
                    // account came back.
                    if (accountResponse != null) {
                        cacheAccountAndCustomer(customerAccount.getCustomer(), accountResponse);
                    }
                },
                throwable -> {
                    // Any failure other than a NullPointerException clears the tokens. This covers
                    // HTTP errors and the missing account, customer or gcid exceptions from
                    // buildAccountStream, so a failed refresh signs the user out at the token
                    // level.
                    Timber.e(throwable);
                    if (!(throwable instanceof NullPointerException)) {
                        accessTokenStore.clearTokens();
                    }
                }
        );
    }


    public void saveConsents(List consents) {
        // The request carries only the consents, with no customer or account. On success,
        // handleConsentsStored saves the consents the server returned, not the list passed in
        // here.
        CustomerAccount customerAccount = new CustomerAccount(null, null, consents, 3, null);
        AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                .subscribe(this::handleConsentsStored, this::handleConsentsError);

    }

    /**
     * Resets the cached account first, then empties the vehicle manager and the token, customer,
     * account and policy stores. The session store that holds the locale is left as it is.
     */
    public void logout() {
        accountResponse = null;
        vursVehicleManager.clear();
        accessTokenStore.clearTokens();
        customerStore.clearCustomer();
        accountStore.clearAccount();
        policyStore.clearPolicy();
    }

    /**
     * Pairs the new first name with the cached last name, or "" when there is none. For a cached
     * last name of "Doe" and a new first name of "Ann", updateName("Ann", "Doe") runs. updateName
     * sends nothing if no customer is cached.
     */
    public void updateFirstName(final String newFirstName) {
        final String firstName = newFirstName;
        final Customer customer = customerStore.getCustomer();
        String lastName = (customer != null) ? customer.getLastName() : null;
        if (lastName == null) {
            lastName = "";
        }
        updateName(firstName, lastName);
    }

    public void updateVehicleBrand(@NonNull Vehicle vehicle, @NonNull String brand) {
        Timber.i("Updating " + vehicle + " to brand: " + brand);
        // The brand is set on the caller's vehicle object before the request is sent, so that
        // object shows the new brand even if the update later fails. The result is reported on
        // vehicleBrandState.
        vehicle.setBrand(brand);
        VehiclesList vehiclesList = new VehiclesList(CollectionsKt.listOf(vehicle), null, 2, null);
        Customer customer = new Customer(null, null, null, vehiclesList, "PERSON", null, null, null, null, 487, null);
        CustomerAccount customerAccount = new CustomerAccount(customer, null, null, 6, null);
        AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                .subscribe(this::handleVehicleBrandUpdated, this::handleBrandUpdateError);
    }


    public Completable addVehicle(@NonNull final Vehicle vehicle) {
        // The added flag is set right away, but the request runs only when the returned
        // Completable is subscribed. On success the returned customer is cached, and no state
        // subject is notified.
        vehicle.setAdded(true);
        VehiclesList vehiclesList = new VehiclesList(CollectionsKt.listOf(vehicle), null, 2, null);
        Customer customer = new Customer(null, null, null, vehiclesList, "PERSON", null, null, null, null, 487, null);
        CustomerAccount customerAccount = new CustomerAccount(customer, null, null, 6, null);
        return AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                .flatMapCompletable(customerX -> Completable.fromAction(() -> cacheCustomer(customerX)));
    }

    public void addManualVehicle(Manual manual) {
        // The manual title is sent as a "vehicleDescription" parameter inside the vehicle's
        // extension. The brand name comes from the manual's brand, or stays null when the manual
        // has none.
        Parameter parameter = new Parameter("vehicleDescription", manual.getTitle(), null, null);
        Extension extension = new Extension(CollectionsKt.listOf(parameter), null, 2, null);
        String vin = manual.getVin();
        String brandName = null;
        com.sysalio.driversguidecore.model.data.Brand brand = manual.getBrand();
        if (brand != null) {
            brandName = brand.getBrandName();
        }

        // Instantiate Vehicle object
        Vehicle vehicle = new Vehicle(null, manual.getModel(), vin, brandName, extension, null, null, null, 225, null);

        // Wrap vehicle into VehiclesList
        VehiclesList vehiclesList = new VehiclesList(CollectionsKt.listOf(vehicle), null, 2, null);

        // Build Customer object
        Customer customer = new Customer(null, null, null, vehiclesList, "PERSON", null, null, null, null, 487, null);

        // final CustomerAccount object
        CustomerAccount customerAccount = new CustomerAccount(customer, null, null, 6, null);

        // Success caches the returned customer and emits success on addVehiclesState. Failure logs
        // the error and emits it there.
        AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                .subscribe(this::addVehiclesSuccess, this::addVehiclesError);
    }

    public void addManualVehicles(@NonNull List<Manual> manuals) {
        Iterable<Manual> manualIterable = manuals;
        // The list is pre-sized to the number of manuals through collectionSizeOrDefault, which
        // uses 10 when the iterable is not a Collection.
        Collection<Vehicle> vehicleList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(manualIterable, 10));
        Iterator<Manual> manualIterator = manualIterable.iterator();
        while (manualIterator.hasNext()) {
            Manual manual = manualIterator.next();

            Parameter parameter = new Parameter("vehicleDescription", manual.getTitle(), null, null);
            Extension extension = new Extension(CollectionsKt.listOf(parameter), null, 2, null);
            String vin = manual.getVin();
            String model = manual.getModel();
            // Unlike addManualVehicle, every vehicle here gets Brand.BRAND's name, whatever brand
            // the manual carries.
            Vehicle vehicle = new Vehicle(null, model, vin, Brand.BRAND.getBrandName(), extension, null, null, null, 225, null);
            vehicleList.add(vehicle);
        }

        VehiclesList vehiclesList = new VehiclesList(vehicleList, null, 2, null);
        Customer customer = new Customer(null, null, null, vehiclesList, "PERSON", null, null, null, null, 487, null);
        CustomerAccount customerAccount = new CustomerAccount(customer, null, null, 6, null);

        // All the vehicles go out in a single request. An empty manuals list still sends a
        // request, with an empty vehicle list.
        AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                .subscribe(this::addVehiclesSuccess, this::addVehiclesError);

    }

    // endregion

    // region Cache Operations

    private void cacheCustomer(final CustomerAccount customerAccount) {
        // Attaches the account from the last sign-in or refresh, which may be null, to the
        // customer the server returned and saves it. A response without a customer leaves the
        // store untouched.
        Customer customer = customerAccount.getCustomer();
        if (customer != null) {
            customer.setAccountResponse(this.accountResponse);
        }
        if (customer != null) {
            customerStore.saveCustomer(customer);
        }
    }

    private void cacheAccountAndCustomer(final Customer customer, final AccountResponse accountResponse) {
        // The tracker always receives a collection: the customer's vehicles, or an empty list when
        // there is no customer or vehicle list.
        VehiclesList vehiclesList = (customer != null) ? customer.getVehiclesList() : null;
        Collection<Vehicle> collectionVin = (vehiclesList != null) ? vehiclesList.getVehicles() : null;
        if (collectionVin == null) {
            collectionVin = CollectionsKt.emptyList();
        }
        VehicleTracker.INSTANCE.track(collectionVin);


        if (customer != null) {
            customer.setAccountResponse(accountResponse);
        }

        if (customer != null) {
            customerStore.saveCustomer(customer);
        }

        // The field is updated even when the customer is null, so later cacheCustomer calls attach
        // this account.
        this.accountResponse = accountResponse;
    }

    // endregion

    /// region Observable Backed Livedata Accessors

    public PublishSubject<Resource<CustomerAccount>> getAccountState() {
        return accountState;
    }

    public MutableLiveData<Boolean> getLoading() {
        // The MutableLiveData itself is returned, so callers can also set the loading flag.
        return loading;
    }

    public PublishSubject<Resource<Void>> getSignInState() {
        return signInState;
    }

    public PublishSubject<Resource<Void>> getNameChangeState() {
        return nameChangeState;
    }

    public PublishSubject<Resource<Void>> getConsentsState() {
        return consentsState;
    }

    public PublishSubject<Resource<Void>> getLoadState() {
        return loadState;
    }

    public PublishSubject<Resource<CustomerAccount>> getAddVehiclesState() {
        return addVehiclesState;
    }
    // endregion


    private void addVehiclesError(final Throwable error) {
        Timber.e(error);
        addVehiclesState.onNext(Resource.Companion.error(error));
    }

    private void addVehiclesSuccess(final CustomerAccount customerAccount) {
        cacheCustomer(customerAccount);
        addVehiclesState.onNext(Resource.Companion.success());
    }

    private void userNameChangeError(final Throwable error) {
        Timber.e(error);
        nameChangeState.onNext(Resource.Companion.error(error));
    }
    
    private void handleConsentsStored(@NonNull final CustomerAccount customerAccount) {
        policyStore.saveConsents(customerAccount.getConsents());
        consentsState.onNext(Resource.Companion.success());
    }

    private void handleConsentsError(@NonNull final Throwable error) {
        consentsState.onNext(Resource.Companion.error(error));
    }



    /**
     * Reads from the cached customer, not the network. A missing customer or vehicle list yields
     * an empty list, and distinctVehicles is applied before returning.
     */
    public List<Vehicle> getVehicles() {
        Customer customer = customerStore.getCustomer();
        VehiclesList vehiclesList = customer != null ? customer.getVehiclesList() : null;
        List<Vehicle> vehicles = vehiclesList != null ? vehiclesList.getVehicles() : null;
        if (vehicles == null) {
            vehicles = new ArrayList<>();
        }
        return VehicleUtilsKt.distinctVehicles(vehicles);
    }

    public String getLocale() {
        final SessionStore sessionStore = localeStore;
        // The locale override is honoured only outside production. In that case a non-empty stored
        // locale is turned into a client variant by localeOverride. Otherwise the default locale
        // is used, or "" when that is null.
        if (!AppEnvironment.companion.isProduction() && sessionStore != null) {
            String locale = sessionStore.getLocale();
            // The stored locale is dereferenced directly, so SessionStore.getLocale is expected to
            // return a non-null string.
            if (locale.length() > 0) {
                String clientVariant = ActivityUtils.INSTANCE.localeOverride(locale, localeStore);
                Timber.i("Found GCDM locale override: " + locale + ", so client variant is: " + clientVariant);
                return clientVariant;
            }
        }

        String defaultLocale = ActivityUtils.INSTANCE.defaultLocale(localeStore);
        return defaultLocale != null ? defaultLocale : "";
    }


    /**
     * Mirrors updateFirstName: the cached first name, or "" when there is none, is sent with the
     * new last name.
     */
    public void updateLastName(final String newLastName) {
        final String lastName = newLastName;
        final Customer customer = customerStore.getCustomer();
        String firstName = (customer != null) ? customer.getFirstName() : null;
        if (firstName == null) {
            firstName = "";
        }
        updateName(firstName, lastName);
    }

    @SuppressLint("CheckResult")
    private void updateName(final String firstName, final String lastName) {
        // Sends nothing and emits nothing when no customer is cached, so nameChangeState stays
        // silent in that case.
        Customer customer = customerStore.getCustomer();
        if (customer != null) {
            // The names are set on the object returned by copy(), not on the cached customer. The
            // stored customer changes only after handleNameUpdateSuccess runs.
            Customer customerX = customer.copy();
            if (customerX != null) {
                customerX.setFirstName(firstName);
                customerX.setLastName(lastName);
                Customer customerCopy = customerX;
                CustomerAccount customerAccount = new CustomerAccount(customerCopy, null, null, 6, null);
                AccountService.DefaultImpls.updateCustomerAccount$default(accountService, customerAccount, getLocale(), null, 4, null)
                        .subscribe(this::handleNameUpdateSuccess, this::userNameChangeError);
            }
        }
    }

    private void handleNameUpdateSuccess(@NonNull final CustomerAccount customerAccount) {
        // Takes both names from the server's response, using "" for either when it is absent. Only
        // the stored user name is updated, not the rest of the cached customer.
        Customer customer = customerAccount.getCustomer();
        String firstname = customer != null ? customer.getFirstName() : null;
        if (firstname == null) {
            firstname = "";
        }
        String firstName = firstname;
        Customer customer1 = customerAccount.getCustomer();
        String lastname = customer1 != null ? customer1.getLastName() : null;
        if (lastname == null) {
            lastname = "";
        }
        String lastName = lastname;
        UserName userName = new UserName(firstName, lastName);
        customerStore.updateUserName(userName);
        nameChangeState.onNext(Resource.Companion.success());
    }

    /**
     * Fetches the list of vehicles from VURS for the current customer's gcid.
     */
    public Object fetchVehicles(boolean clearCache, Continuation continuation) {
        // Returns an empty list at once when no customer or gcid is cached. Otherwise it hands the
        // gcid, the cache flag and the continuation to the vehicle manager and returns that call's
        // result.
        Customer customer = customerStore.getCustomer();
        String gcid = customer != null ? customer.getGcid() : null;
        return gcid != null ? vursVehicleManager.loadVehicles(gcid, clearCache, continuation) : CollectionsKt.emptyList();
    }

    /**
     * Checks whether a vehicle with the given VIN exists in the loaded vehicle list.
     */
    public boolean hasVehicle(@NonNull String vin) {
        // Collects the VINs of the distinct cached vehicles into a list and tests membership with
        // equals, so the match is exact and case-sensitive. Vehicles without a VIN add null
        // entries.
        Iterable<Vehicle> vehicles = getVehicles();
        Iterable<String> vins = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(vehicles, 10));
        Iterator<Vehicle> iterator = vehicles.iterator();

        while (iterator.hasNext()) {
            Vehicle vehicle = iterator.next();
            String vehcleVin = vehicle.getVin();
            ((Collection<String>) vins).add(vehcleVin);
        }

        return ((List<String>) vins).contains(vin);

    }

    public List getVursVehicles() {
        // Returns the vehicle manager's list, which fetchVehicles fills. This is separate from the
        // customer's vehicles read by getVehicles.
        return vursVehicleManager.getVehicles();
    }




    // region Operations

    private void handleSignInAccount(@NonNull CustomerAccount customerAccount) {
        // Consents are stored before the account check, so a sign-in that fails for lack of an
        // account still leaves them cached.
        policyStore.saveConsents(customerAccount.getConsents());

        AccountResponse accountResponse = customerAccount.getAccountResponse();

        // This branch reports an error but, unlike handleSignInError, leaves the saved tokens in
        // place.
        if (accountResponse == null) {
            Throwable error = new Throwable("No Customer Account found");
            Timber.e(error);
            signInState.onNext(new Resource<>(error));
            return;
        }

        if (accountResponse != null) {
            cacheAccountAndCustomer(customerAccount.getCustomer(), accountResponse);
        }


        signInState.onNext(Resource.Companion.success());
    }

    private void handleSignInError(final Throwable error) {
        Timber.e(error);
        // Clearing the tokens means a failed sign-in leaves none of the freshly exchanged tokens
        // behind.
        accessTokenStore.clearTokens();
        signInState.onNext(Resource.Companion.error(error));
    }


    private void handleLoadSuccess(@NonNull Void ignored) {
        // The Void value is ignored; only completion of the policy fetch is reported.
        loadState.onNext(Resource.Companion.success());
    }

    private void handleLoadError(final Throwable error) {
        loadState.onNext(Resource.Companion.error(error));
    }

    private void handleVehicleBrandUpdated(@NonNull CustomerAccount customerAccount) {
        // Caches the customer the server returned for the brand change, with the current account
        // attached.
        cacheCustomer(customerAccount);
        vehicleBrandState.onNext(Resource.Companion.success());
    }

    private void handleBrandUpdateError(final Throwable error) {
        vehicleBrandState.onNext(Resource.Companion.error(error));
    }

    private Observable<CustomerAccount> buildAccountStream() {
        // Each of the two requests calls getLocale itself, and combineLatest emits once both have
        // produced a list.
        Observable<List<AccountResponse>> accountObservable =
                AccountService.DefaultImpls.fetchAccounts$default(accountService, getLocale(), null, 2, null);
        Observable<List<Customer>> customerObservable =
                AccountService.DefaultImpls.fetchCustomers$default(accountService, getLocale(), null, 2, null);

        // pair the first account with the customer that has the same gcid
        return Observable.combineLatest(accountObservable, customerObservable, (accountResponse, customerResponse) -> {
                    // Only the first account is used. With accounts [A with gcid g1] and customers
                    // [C1 with g2, C2 with g1], the pair is (A, C2). With no accounts the stream
                    // fails with MissingUserAccountException, and with no match it fails with
                    // MissingBusinessPartnerException.
                    AccountResponse userAccount = CollectionsKt.firstOrNull(accountResponse);
                    if (userAccount != null) {
                        Customer customer = null;
                        for (Customer customerCheck : customerResponse) {
                            // Objects.equals treats two null gcids as equal, which is the case the
                            // gcid check below catches.
                            if (Objects.equals(customerCheck.getGcid(), userAccount.getGcid())) {
                                customer = customerCheck;
                                break;
                            }
                        }
                        if (customer != null) {
                            return new Pair<>(userAccount, customer);
                        }
                        throw new GCDMAccountException.MissingBusinessPartnerException();
                    }
                    throw new GCDMAccountException.MissingUserAccountException();
                })
                .switchMap(accountAndCustomer -> {
                    // The gcid comes from the matched customer. It can be null only when the
                    // account's gcid was null too, and then the stream fails with
                    // MissingGcidException.
                    String gcid = accountAndCustomer.getSecond().getGcid();
                    if (gcid == null) {
                        throw new GCDMAccountException.MissingGcidException();
                    }
                    return accountService.fetchAccountsByGcid(gcid)
                            // a missing consent list (404) counts as an empty one
                            .onErrorReturn(error -> {
                                HttpException httpException = error instanceof HttpException ? (HttpException) error : null;
                                if (httpException != null && httpException.code() == 404) {
                                    return CollectionsKt.emptyList();
                                }
                                // Any error other than a 404 is rethrown, so the stream fails and
                                // the subscriber's error handler runs.
                                throw io.reactivex.exceptions.Exceptions.propagate(error);
                            })
                            .map(policyConsents -> new CustomerAccount(accountAndCustomer.getSecond(), accountAndCustomer.getFirst(), policyConsents));
                });
    }


    public void updateVehicleBrandByVin(String vin, ManualMetadata metadata) {
        // A null intended brand never triggers an update.
        String intendedBrand = metadata.getIntendedBrand();

        // Searches the distinct cached vehicles and stops at the first one whose VIN equals the
        // given one.
        Iterator<Vehicle> iterator = getVehicles().iterator();
        Vehicle vehicle = null;
        while (iterator.hasNext()) {
            Vehicle element = iterator.next();
            if (Objects.equals(element.getVin(), vin)) {
                vehicle = element;
                break;
            }
        }

        // An update is sent only when a vehicle was found and its brand differs from the intended
        // one. For a vehicle with brand "X" and an intended brand "Y", updateVehicleBrand runs; if
        // the intended brand is also "X", nothing is sent.
        if (vehicle != null && !Objects.equals(vehicle.getBrand(), intendedBrand) && intendedBrand != null) {
            updateVehicleBrand(vehicle, intendedBrand);

        }
    }

    // endregion

}

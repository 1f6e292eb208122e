package app.repository;

import app.storage.EntityDao;
import app.storage.ManualsDatabase;

import com.sysalio.driversguidecore.model.api.account.AccountResponse;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/*
 * Repository that stores the user's account data locally.
 */
public final class AccountRepository {
    private final EntityDao accountTable;
    private AccountResponse account;
    /**
     * Replays the latest account to new subscribers and emits nothing until one is loaded or
     * saved.
     */
    private BehaviorSubject accountSubject;

    public AccountRepository(ManualsDatabase databaseHelper) {
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        this.accountTable = databaseHelper.getAccountResponseDao();

        BehaviorSubject create = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        this.accountSubject = create;
        loadAccount();
    }

    private final void loadAccount() {
        List accounts = this.accountTable.queryForAll();

        // Only the first stored row is used; an empty table leaves the account null.
        this.account = (AccountResponse) CollectionsKt.firstOrNull(accounts);
        AccountResponse account = this.account;
        if (account != null) {
            this.accountSubject.onNext(account);
        }
    }

    /*
     * Clear current account from local database and complete the account stream; a new stream
     * takes the accounts saved later.
     */
    public final void clearAccount() {
        this.accountTable.delete(this.accountTable.queryForAll());
        this.account = null;
        this.accountSubject.onComplete();
        this.accountSubject = BehaviorSubject.create();
    }

    /*
     * Get current account, loading from local store if necessary.
     */
    public final AccountResponse getAccount() {
        // While no account exists, every call queries the table again.
        if (this.account == null) {
            loadAccount();
        }

        return this.account;
    }

    /*
     * Save [AccountResponse] to local database, replacing any stored account.
     *
     * Note: It also sets the [account] local variable to the provided account and emits it.
     */
    public final void saveAccount(AccountResponse account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // Existing rows are deleted first, so at most one account row is stored.
        this.accountTable.delete(this.accountTable.queryForAll());
        this.account = account;
        this.accountTable.create(account);
        this.accountSubject.onNext(account);

    }
}

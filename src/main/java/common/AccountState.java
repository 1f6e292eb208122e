package common;

/**
 * The state an account request reports: whether it succeeded.
 */
public interface AccountState {
    boolean isSuccessful();
}

package app.data;

/**
 * The outcome of a sign-in: signed in, or signing in again is needed.
 */
public final class LoginStatus {
  private final boolean loggedIn;

  public LoginStatus(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  public boolean isLoggedIn() {
    return loggedIn;
  }

  public boolean isLoginRequired() {
    return !loggedIn;
  }
}

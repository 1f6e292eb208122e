package app.error;

import java.util.ArrayList;
import java.util.List;

import app.brand.UserFacingError;

import timber.log.Timber;

/**
 * Stand-in for the crash-reporting service (an outside service that collects handled errors): it
 * records each reported error with the user-facing error it was shown under, and logs it.
 */
public final class ErrorReporter {
  public static final ErrorReporter INSTANCE = new ErrorReporter();

  private static final List<Report> reports = new ArrayList<>();

  private ErrorReporter() {
  }

  /**
   * error may be null when the failure was shown without a user-facing error.
   */
  public static void report(final Throwable throwable, final UserFacingError error) {
    synchronized (reports) {
      reports.add(new Report(throwable, error));
    }
    Timber.e(throwable, "Reported error %s", error != null ? error.name() : "-");
  }

  public static List<Report> getReports() {
    synchronized (reports) {
      return new ArrayList<>(reports);
    }
  }

  public static final class Report {
    private final Throwable throwable;
    private final UserFacingError error;

    Report(final Throwable throwable, final UserFacingError error) {
      this.throwable = throwable;
      this.error = error;
    }

    public Throwable getThrowable() {
      return throwable;
    }

    public UserFacingError getError() {
      return error;
    }
  }
}

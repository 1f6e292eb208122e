package app.loading;

/**
 * A report of a long operation to the loading dialog that waits for it (LoadingViewModel).
 */
public final class LoadingState {
  private final boolean loading;

  public LoadingState(boolean loading) {
    this.loading = loading;
  }

  public boolean isLoading() {
    return loading;
  }
}

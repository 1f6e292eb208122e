package rx.disposable;

/**
 * Factory methods for creating disposables.
 */
public abstract class Disposables {

	/**
	 * Returns the shared empty Disposable.
	 * @return the shared empty Disposable
	 */
	public static Disposable empty() {
		return n4.c_2.INSTANCE;
	}

	// Wraps the shared no-op Runnable.
	public static Disposable fromEmptyRunnable() {
		return fromRunnable(o4.a_2.b);
	}

	public static Disposable fromRunnable(Runnable run) {
		// A null runnable is rejected here rather than at dispose time.
		o4.b_2.e(run, "run is null");
		return new RunnableDisposable(run);
	}
}

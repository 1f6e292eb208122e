package rx.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Factory methods for creating disposables.
 */
public abstract class Disposables {

	/**
	 * Returns the shared empty Disposable.
	 * @return the shared empty Disposable
	 */
	public static Disposable empty() {
		return EmptyDisposable.INSTANCE;
	}

	// Wraps the shared no-op Runnable.
	public static Disposable fromEmptyRunnable() {
		return fromRunnable(Functions.EMPTY_RUNNABLE);
	}

	public static Disposable fromRunnable(Runnable run) {
		// A null runnable is rejected here rather than at dispose time.
		ObjectHelper.requireNonNull(run, "run is null");
		return new RunnableDisposable(run);
	}
}

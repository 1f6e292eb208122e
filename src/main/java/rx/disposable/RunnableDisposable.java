package rx.disposable;

/**
 * Wraps a Runnable and exposes it as a {@link Disposable}.
 */
final class RunnableDisposable extends ReferenceDisposable {

	/**
	 * Constructs a RunnableDisposable with the given Runnable instance.
	 * @param value the Runnable instance
	 */
	RunnableDisposable(final Runnable value) {
		super(value);
	}

	@Override
	protected void onDisposed(Object value) {
		// runAction calls run directly, so the action runs on whichever thread disposes.
		runAction((Runnable) value);
	}

	protected void runAction(final Runnable value) {
		value.run();
	}

	@Override
	public String toString() {
		return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
	}
}

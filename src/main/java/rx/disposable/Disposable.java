package rx.disposable;

/**
 * A resource that can be disposed and queried for its disposed state.
 */

public interface Disposable {

	/**
	 * Disposes this resource.
	 */
	void dispose();

	/**
	 * @return true if this disposable has been disposed.
	 */
	boolean isDisposed();
}

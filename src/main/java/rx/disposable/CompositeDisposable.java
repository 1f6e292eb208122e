package rx.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;


/**
 * A disposable container that can hold onto multiple other disposables.
 */

public final class CompositeDisposable implements Disposable, DisposableContainer {

	/**
	 * Created on the first add and reset to null by dispose and clear. Guarded by this.
	 */
	OpenHashSet disposables;
	/**
	 * Volatile so the unlocked fast-path checks see a dispose from another thread. Each is
	 * rechecked under the lock.
	 */
	volatile boolean disposed;

	/**
	 * Adds the given disposable to this container
	 * or disposes it if the container has been disposed.
	 * @param disposable to be added
	 * @return true if successful, false if this container has been disposed
	 */
	@Override
	public boolean add(Disposable disposable) {
		ObjectHelper.requireNonNull(disposable, "disposable is null");
		if (!disposed) {
			synchronized (this) {
				if (!disposed) {
					OpenHashSet set = this.disposables;
					if (set == null) {
						set = new OpenHashSet();
						this.disposables = set;
					}
					set.add(disposable);
					return true;
				}
			}
		}
		// Reached only when the container is already disposed, so the caller's resource is
		// disposed rather than leaked.
		disposable.dispose();
		return false;
	}

	/**
	 * Removes and disposes the given disposable if it is part of this
	 * container.
	 * @param disposable the disposable to remove and dispose, not null
	 * @return true if the operation was successful
	 */
	@Override
	public boolean remove(Disposable disposable) {
		// Disposes only after a successful removal, so disposables not held here are left
		// untouched.
		if (delete(disposable)) {
			disposable.dispose();
			return true;
		}
		return false;
	}

	/**
	 * Returns true if this container has been disposed.
	 * @return true if this container has been disposed
	 */
	@Override
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Disposes this container and its current contents.
	 */
	@Override
	public void dispose() {
		if (disposed) {
			return;
		}
		OpenHashSet set;
		synchronized (this) {
			if (disposed) {
				return;
			}
			disposed = true;
			// The set is detached under the lock and disposed outside it, so dispose callbacks
			// never run while this lock is held.
			set = disposables;
			disposables = null;
		}

		disposeAll(set);
	}

	/**
	 * Returns the number of currently held Disposables.
	 * @return the number of currently held Disposables
	 */
	public int size() {
		if (disposed) {
			return 0;
		}
		synchronized (this) {
			if (disposed) {
				return 0;
			}

			OpenHashSet set = disposables;
			return set != null ? set.size() : 0;
		}
	}

	/**
	 * Removes the given disposable from this container without disposing it.
	 * @param disposable the disposable to remove, not null
	 * @return true if the disposable was removed
	 */
	@Override
	public boolean delete(Disposable disposable) {
		ObjectHelper.requireNonNull(disposable, "disposables is null");
		if (disposed) {
			return false;
		}
		synchronized (this) {
			if (disposed) {
				return false;
			}

			OpenHashSet set = disposables;
			if (set != null) {
				if (set.remove(disposable)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Disposes all Disposables in the group but doesn't dispose this
	 * container, allowing new Disposables to be added.
	 */
	public void clear() {
		if (disposed) {
			return;
		}
		OpenHashSet set;
		synchronized (this) {
			if (disposed) {
				return;
			}

			set = disposables;
			// Unlike dispose, the container stays usable, and the next add creates a fresh set.
			disposables = null;
		}

		disposeAll(set);
	}

	// Disposes every Disposable in the set, rethrowing collected errors afterwards.
	void disposeAll(OpenHashSet set) {
		if (set == null) {
			return;
		}
		List<Throwable> errorList = null;
		for (Object o : set.keys()) {
			if (o instanceof Disposable) {
				try {
					((Disposable) o).dispose();
				} catch (Throwable ex) {
					Exceptions.throwIfFatal(ex);
					if (errorList == null) {
						errorList = new ArrayList<>();
					}
					errorList.add(ex);
				}
			}
		}
		// Every element is disposed even if some throw. One error is rethrown alone, and several
		// are wrapped in a CompositeException.
		if (errorList != null) {
			if (errorList.size() == 1) {
				throw ExceptionHelper.wrapOrThrow(errorList.get(0));
			} else {
				throw new CompositeException(errorList);
			}
		}
	}
}

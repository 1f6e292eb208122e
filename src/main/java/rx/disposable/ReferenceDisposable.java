package rx.disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value until disposed. The first dispose takes the value out and hands it to onDisposed;
 * later disposes find it gone and do nothing.
 */
abstract class ReferenceDisposable extends AtomicReference<Object> implements Disposable {

    ReferenceDisposable(Object value) {
        super(value);
    }

    protected abstract void onDisposed(Object value);

    @Override
    public final void dispose() {
        Object value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}

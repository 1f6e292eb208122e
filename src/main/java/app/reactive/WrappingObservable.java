package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base class for an Flowable that wraps a non-null source.
 */
abstract class WrappingObservable<T> extends Flowable<T> {
    protected final Flowable<T> source;

    /**
     * Package-private, so only classes in this package pass a source through here.
     */
    WrappingObservable(Flowable<T> source) {
        this.source = (Flowable<T>) ObjectHelper.requireNonNull(source, "source is null");
    }
}

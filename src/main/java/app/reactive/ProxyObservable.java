package app.reactive;

import io.reactivex.Flowable;

/**
 * Adds nothing beyond the source held by WrappingObservable.
 */
public final class ProxyObservable<T> extends WrappingObservable<T> {

    public ProxyObservable(Flowable<T> source) {
        super(source);
    }
}

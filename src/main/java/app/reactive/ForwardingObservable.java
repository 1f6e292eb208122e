package app.reactive;

import io.reactivex.Flowable;

/**
 * Adds nothing beyond the source held by WrappingObservable.
 */
public final class ForwardingObservable<T> extends WrappingObservable<T> {

    public ForwardingObservable(Flowable<T> source) {
        super(source);
    }
}

package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * A wrapper that is its own Consumer callback and ignores every item passed to it.
 */
public final class SelfObserver<T> extends WrappingObservable<T> implements Consumer<T> {
    /**
     * Assigned at construction, so it is always this same instance.
     */
    final Consumer<T> self = this;

    public SelfObserver(Flowable<T> source) {
        super(source);
    }

    @Override
    public void e(T t) {

    }
}

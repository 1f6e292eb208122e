package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop;
import org.reactivestreams.Subscriber;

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

    /** Items the subscriber has not requested are handed to self, which drops them. */
    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        new FlowableOnBackpressureDrop<T>(source, self).subscribe(s);
    }

    @Override
    public void accept(T t) {

    }
}

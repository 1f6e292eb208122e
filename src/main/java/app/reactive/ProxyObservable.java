/*
 * Subscribes every incoming subscriber directly to the wrapped source, with no buffering,
 * scheduling or transformation in between.
 */
package app.reactive;

import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class ProxyObservable<T> extends WrappingObservable<T> {

    public ProxyObservable(Flowable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(s);
    }
}

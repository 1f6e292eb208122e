/*
 * Hands each subscriber straight to the wrapped Flowable, adding no operator, so backpressure and
 * errors behave exactly as the source's do.
 */
package app.reactive;

import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class ForwardingObservable<T> extends WrappingObservable<T> {

    public ForwardingObservable(Flowable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(s);
    }
}

package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.internal.operators.flowable.FlowableFromObservable;
import org.reactivestreams.Subscriber;

/**
 * An {@link Flowable} that holds an {@link Observable} as its source.
 */
public final class SingleWrapper<T> extends Flowable<T> {
    /**
     * Stored exactly as given; no check runs on the source here.
     */
    private final Observable<T> source;

    public SingleWrapper(Observable<T> source) {
        this.source = source;
    }

    /** Emits the source's items as they come, without backpressure. */
    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        new FlowableFromObservable<T>(source).subscribe(s);
    }
}

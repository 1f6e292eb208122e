/*
 * Adds a backpressure buffer to the wrapped Flowable; each subscription builds its own buffer
 * operator from the stored settings, so subscribers never share a queue.
 */
package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer;
import org.reactivestreams.Subscriber;

public final class ConfiguredObservable<T> extends WrappingObservable<T> {
    /**
     * Passed in the operator's unbounded slot, with secondFlag in its delay-error slot; when this
     * is true, capacity only sizes the initial queue.
     */
    final boolean firstFlag;
    final boolean secondFlag;
    final Action callback;
    final int capacity;

    public ConfiguredObservable(Flowable<T> source, int capacity, boolean b, boolean b2, Action callback) {
        super(source);
        this.capacity = capacity;
        this.firstFlag = b;
        this.secondFlag = b2;
        this.callback = callback;
    }

    /** Buffers up to capacity items for a slow subscriber; on overflow, callback runs. */
    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        new FlowableOnBackpressureBuffer<T>(source, capacity, firstFlag, secondFlag, callback).subscribe(s);
    }
}

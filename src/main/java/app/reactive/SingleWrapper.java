package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.Observable;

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
}

package app.reactive;

/**
 * Adds nothing beyond the source held by WrappingObservable.
 */
public final class ProxyObservable<T> extends WrappingObservable<T> {

    public ProxyObservable(h4.e_2<T> source) {
        super(source);
    }
}

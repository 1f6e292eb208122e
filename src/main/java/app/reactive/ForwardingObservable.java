package app.reactive;

/**
 * Adds nothing beyond the source held by WrappingObservable.
 */
public final class ForwardingObservable<T> extends WrappingObservable<T> {

    public ForwardingObservable(h4.e_2<T> source) {
        super(source);
    }
}

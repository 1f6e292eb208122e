package app.reactive;

/**
 * Base class for an h4.e_2 that wraps a non-null source.
 */
abstract class WrappingObservable<T> extends h4.e_2<T> {
    protected final h4.e_2<T> source;

    /**
     * Package-private, so only classes in this package pass a source through here.
     */
    WrappingObservable(h4.e_2<T> source) {
        this.source = (h4.e_2<T>) o4.b_2.e(source, "source is null");
    }
}

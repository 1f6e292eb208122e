package app.reactive;

/**
 * A wrapper that is its own m4.e_2 callback and ignores every item passed to it.
 */
public final class SelfObserver<T> extends WrappingObservable<T> implements m4.e_2<T> {
    /**
     * Assigned at construction, so it is always this same instance.
     */
    final m4.e_2<T> self = this;

    public SelfObserver(h4.e_2<T> source) {
        super(source);
    }

    @Override
    public void e(T t) {

    }
}

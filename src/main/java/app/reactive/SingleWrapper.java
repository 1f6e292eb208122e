package app.reactive;

/**
 * An {@link h4.e_2} that holds an {@link h4.i_2} as its source.
 */
public final class SingleWrapper<T> extends h4.e_2<T> {
    /**
     * Stored exactly as given; no check runs on the source here.
     */
    private final h4.i_2<T> source;

    public SingleWrapper(h4.i_2<T> source) {
        this.source = source;
    }
}

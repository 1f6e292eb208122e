package app.reactive;

public final class ConfiguredObservable<T> extends WrappingObservable<T> {
    final boolean firstFlag;
    final boolean secondFlag;
    final m4.a_2 callback;
    final int capacity;

    /**
     * The values are stored unchanged: b goes to firstFlag and b2 to secondFlag.
     */
    public ConfiguredObservable(h4.e_2<T> source, int capacity, boolean b, boolean b2, m4.a_2 callback) {
        super(source);
        this.capacity = capacity;
        this.firstFlag = b;
        this.secondFlag = b2;
        this.callback = callback;
    }
}

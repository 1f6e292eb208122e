package xml;

/**
 * One running number shared by the parsers of a manual's entry lists, so each chapter they make
 * gets an id no other list of the manual has.
 */
public final class IdCounter {
    private int next;

    public IdCounter(int start) {
        next = start;
    }

    public int next() {
        return next++;
    }
}

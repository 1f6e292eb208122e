package models;

/**
 * The code models the app tells apart (CodeModelMapper); 0 stands for none.
 */
public final class CodeModelIds {
    public static final int standard = 1;
    public static final int g12 = 2;

    private CodeModelIds() {
    }
}

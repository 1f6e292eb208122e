package account;

/**
 * Which name an edit dialog changes.
 */
public enum EditType {
    FIRST_NAME,
    LAST_NAME
}

package common;

/**
 * A result that may hold a value.
 */
public interface OptionalValue {
    Object getValue();
}

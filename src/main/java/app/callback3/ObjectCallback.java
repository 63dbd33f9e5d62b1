package app.callback3;

/**
 * Consumes one value of type T (any object where it is used raw) and returns nothing;
 * Transformer2 is the returning variant.
 */
public interface ObjectCallback<T> {
    void callback(T value);
}

package app.callback3;

/**
 * Consumes one untyped value and returns nothing; Transformer2 is the returning variant.
 */
public interface ObjectCallback {
    void callback(Object value);
}

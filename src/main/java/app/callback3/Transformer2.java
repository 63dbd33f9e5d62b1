/*
 * Callback that maps one untyped object to another untyped result.
 */
package app.callback3;

public interface Transformer2 {
    Object callback(Object value);
}

/*
 * Callback that receives two untyped objects in one call and returns nothing.
 */
package app.callback3;

public interface PairCallback {
    void accept(Object left, Object right);
}

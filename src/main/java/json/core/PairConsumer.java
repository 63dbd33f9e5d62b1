/*
 * Callback that receives two values at once and returns nothing.
 */
package json.core;

public interface PairConsumer {
    void accept(Object obj1, Object obj2);
}

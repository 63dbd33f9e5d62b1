/*
 * Callback that receives a single boolean value and returns nothing.
 */
package app.callback3;

public interface BooleanListener {

    void accept(boolean value);
}

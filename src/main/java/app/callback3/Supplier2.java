/*
 * Callback that takes no arguments and returns one untyped object.
 */
package app.callback3;

public interface Supplier2 {

    Object callback();

}

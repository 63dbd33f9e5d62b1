/*
 * Holds one int value that is fixed after construction.
 */
package app.event;

public class NumberValue {
    public final int value;

    public NumberValue(int value) {
        this.value = value;
    }
}

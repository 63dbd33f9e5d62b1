/*
 * Holds one int value that cannot change after construction.
 */
package app.event;

public class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}

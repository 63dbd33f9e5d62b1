/*
 * Holds one final int value assigned only by the constructor.
 */
package app.event;

public class NumericValue {
    public final int value;

    public NumericValue(int value) {
        this.value = value;
    }
}

/*
 * Holds one mutable int count that is set at construction.
 */
package app.event;

public class NumberHolder {
    public int count;

    public NumberHolder(int count) {
        this.count = count;
    }
}

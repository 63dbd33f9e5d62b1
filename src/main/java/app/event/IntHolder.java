/*
 * Holds one mutable int count that is set at construction.
 */
package app.event;

public class IntHolder {
    public int count;

    public IntHolder(int count) {
        this.count = count;
    }
}

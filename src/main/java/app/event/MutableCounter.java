/*
 * Mutable label and count; the no-argument constructor sets count to 4 and leaves label null.
 */
package app.event;

public class MutableCounter {
    public String label;
    public int count;

    public MutableCounter() {
        this(4);
    }

    public MutableCounter(int count) {
        this.count = count;
    }
}

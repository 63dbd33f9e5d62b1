/*
 * Mutable pair of a String name and an int count.
 */
package app.event;

public class NameCount {
    public String name;
    public int count;

    public NameCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}

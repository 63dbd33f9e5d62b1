/*
 * Mutable pair of an int index and a String label.
 */
package app.event;

public class IndexedLabel {
    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}

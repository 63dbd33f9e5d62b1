/*
 * Mutable pair of an int index and a String text.
 */
package app.event;

public class IndexedText {
    public int index;
    public String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}

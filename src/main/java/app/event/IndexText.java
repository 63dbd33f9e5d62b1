/*
 * Immutable pair of an int index and a String text.
 */
package app.event;

public class IndexText {
    public final int index;
    public final String text;

    public IndexText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}

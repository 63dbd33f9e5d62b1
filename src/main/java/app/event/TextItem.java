/*
 * Holds one final String value that only the constructor assigns.
 */
package app.event;

public class TextItem {
    public final String value;

    public TextItem(String value) {
        this.value = value;
    }
}

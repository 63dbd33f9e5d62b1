/*
 * Holds one String text that is fixed at construction.
 */
package app.event;

public class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}

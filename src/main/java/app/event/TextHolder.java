/*
 * Holds one String value that is fixed at construction.
 */
package app.event;

public class TextHolder {
    public final String value;

    public TextHolder(String value) {
        this.value = value;
    }
}

/*
 * Holds one mutable String value that is given at construction.
 */
package app.event;

public class TextBox {
    public String value;

    public TextBox(String value) {
        this.value = value;
    }
}

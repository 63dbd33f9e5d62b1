/*
 * Holds one mutable String value that is set at construction.
 */
package app.event;

public class StringBox {
    public String value;

    public StringBox(String value) {
        this.value = value;
    }
}

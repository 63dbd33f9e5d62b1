/*
 * Holds one String value that is fixed at construction.
 */
package app.event;

public class StringValue {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one String value that is fixed at construction.
 */
package app.event;

public class LabelValue {
    public final String value;

    public LabelValue(String value) {
        this.value = value;
    }
}

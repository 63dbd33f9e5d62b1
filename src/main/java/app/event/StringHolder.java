/*
 * Mutable String holder; the no-argument constructor leaves value null.
 */
package app.event;

public class StringHolder {
    public String value;

    public StringHolder() {
    }

    public StringHolder(String value) {
        this.value = value;
    }
}

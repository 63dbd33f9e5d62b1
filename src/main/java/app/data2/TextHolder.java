/*
 * Mutable wrapper holding a single string in its public value field.
 */
package app.data2;

public class TextHolder {
    public String value;

    public TextHolder(String content) {
        this.value = content;
    }
}

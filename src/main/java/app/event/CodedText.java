/*
 * Immutable pair of a text string and an int code.
 */
package app.event;

public class CodedText {
    public final String text;
    public final int code;

    public CodedText(String text, int code) {
        this.text = text;
        this.code = code;
    }
}

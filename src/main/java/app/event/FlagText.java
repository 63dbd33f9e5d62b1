/*
 * Immutable pair of a boolean flag and a String text.
 */
package app.event;

public class FlagText {
    public final boolean flag;
    public final String text;

    public FlagText(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}

/*
 * Immutable pair of a string and a boolean flag; the one-argument constructor sets the flag to
 * false.
 */
package app.text;

/**
 * A String wrapper that carries a boolean flag.
 */
public class FlaggedText {
    public final String text;

    public final boolean flag;

    public FlaggedText(String text) {
        this(text, false);
    }

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }

    public FlaggedText(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}

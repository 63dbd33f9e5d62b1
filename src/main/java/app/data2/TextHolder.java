package app.data2;

/**
 * Mutable holder for one string, kept as given, null included.
 */
public class TextHolder {
    public String f2;

    public TextHolder(String content) {
        this.f2 = content;
    }
}

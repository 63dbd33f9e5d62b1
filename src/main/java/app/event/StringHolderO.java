package app.event;

/**
 * A text that changed.
 */
public class StringHolderO {
    public final String value;

    public StringHolderO(String value) {
        this.value = value;
    }
}

package app.event;

/**
 * The element whose setup changed.
 */
public class StringHolderW {
    public final String value;

    public StringHolderW(String value) {
        this.value = value;
    }
}

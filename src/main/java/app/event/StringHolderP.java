package app.event;


/**
 * A route (umu:// uri) to open.
 */
public class StringHolderP {
    public final String uri;

    public StringHolderP(String uri) {
        this.uri = uri;
    }
}

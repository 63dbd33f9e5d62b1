package app.authsource;

/**
 * A resource URL that may need signing: resolveUrl gives the URL to load, signed when the
 * resource's bucket asks for it (see app.auth.AuthUrlResolver). Callers also name it resolve or
 * getUrl.
 */
public interface AuthSource {
    String resolveUrl();

    default String resolve() {
        return resolveUrl();
    }

    default String getUrl() {
        return resolveUrl();
    }
}

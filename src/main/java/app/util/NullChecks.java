/*
 * Returns its argument, throwing NullPointerException with the given message when it is null.
 */
package app.util;

public abstract class NullChecks {

    public static Object requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}

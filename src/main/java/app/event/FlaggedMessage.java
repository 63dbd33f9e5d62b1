/*
 * Immutable pair of a boolean flag and a String message, fixed at construction.
 */
package app.event;

public class FlaggedMessage {
    public final boolean flag;
    public final String message;

    public FlaggedMessage(boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }
}

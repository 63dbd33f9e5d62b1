package event;

/**
 * The server answered that the account's password must be reset: its code (ErrorCode.Account),
 * the reason it gave and where the request came from.
 */
public class ResetPasswordEvent {
    public final int code;
    public final String reason;
    public final String source;

    public ResetPasswordEvent(int code, String reason, String source) {
        this.code = code;
        this.reason = reason;
        this.source = source;
    }
}

package events;

/**
 * The server asked for a new password at log-in: the code that says why, the enterprise's logo for
 * the reset screen and the token that allows the reset. AccountService posts it when a verification
 * answers with a reset code; the log-in and account-switch screens open the reset page.
 */
public class PasswordResetEvent {
    public final int code;
    public final String enterpriseLogo;
    public final String token;

    public PasswordResetEvent(int code, String enterpriseLogo, String token) {
        this.code = code;
        this.enterpriseLogo = enterpriseLogo;
        this.token = token;
    }
}

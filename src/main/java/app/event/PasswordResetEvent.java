package app.event;

/**
 * A password was reset: the log-in token, the code used and the enterprise logo.
 */
public class PasswordResetEvent {
    public final String token;
    public final String code;
    public final String enterpriseLogo;

    public PasswordResetEvent(String token, String code, String enterpriseLogo) {
        this.token = token;
        this.code = code;
        this.enterpriseLogo = enterpriseLogo;
    }
}

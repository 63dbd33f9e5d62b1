package app.event;

import java.util.List;
import java.util.Map;

public class PasswordResetEvent {
    public String code;
    public String enterpriseLogo;
    public String token;
}

package app.api;

import java.util.List;
import java.util.Map;

public class AccountOverdueApi {
    public boolean unLogin;
    public void buildApiObj() {
        
    }
}

package app.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountOverdueApi {
    public boolean unLogin;
    public void buildApiObj() {
        
    }
}

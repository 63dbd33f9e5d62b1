package com.melsanor.http.api.body.message;

import java.util.List;
import java.util.Map;

public class ApiPrivateMessageDelete {
    public String otherUmuId;
    public String umuId;
    public void buildApiObj() {
        
    }
}

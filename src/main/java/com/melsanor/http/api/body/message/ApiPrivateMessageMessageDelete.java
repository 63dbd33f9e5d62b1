package com.melsanor.http.api.body.message;

import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;
import java.util.Map;

public class ApiPrivateMessageMessageDelete {
    public String messageId;
    public String otherUmuId;
    public String umuId;
    public ApiObj buildApiObj() {
        return null;
    }
}

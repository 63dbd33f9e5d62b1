package com.melsanor.http.api.body.message;

import java.util.List;
import java.util.Map;

public class ApiPrivateMessageMessageSend {
    public String fromUmuId;
    public String msgContent;
    public String msgId;
    public String msgTime;
    public String msgType;
    public String msgUuid;
    public String toUmuId;
    public void buildApiObj() {
        
    }
}

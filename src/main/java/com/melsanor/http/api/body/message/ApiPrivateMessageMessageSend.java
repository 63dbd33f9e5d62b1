package com.melsanor.http.api.body.message;

import com.melsanor.http.api.ApiConstant;
import com.library.util.HostUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private message message send: ApiConstant.PRIVATE_MESSAGE_MESSAGE_SEND (POST) with fromUmuId, toUmuId, msgUuid, msgType, msgContent; the answer fills msgId, msgTime.
 */
public class ApiPrivateMessageMessageSend implements ApiBody {

    private static final Gson GSON = new Gson();

    public String fromUmuId;
    public String toUmuId;
    public String msgUuid;
    public String msgType;
    public String msgContent;
    public String msgId;
    public long msgTime;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST_M, ApiConstant.PRIVATE_MESSAGE_MESSAGE_SEND, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (fromUmuId != null) {
            body.put("fromUmuId", String.valueOf(fromUmuId));
        }
        if (toUmuId != null) {
            body.put("toUmuId", String.valueOf(toUmuId));
        }
        if (msgUuid != null) {
            body.put("msgUuid", String.valueOf(msgUuid));
        }
        if (msgType != null) {
            body.put("msgType", String.valueOf(msgType));
        }
        if (msgContent != null) {
            body.put("msgContent", String.valueOf(msgContent));
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        JsonObject root = JsonParser.parseString(result).getAsJsonObject();
        if (root.has("msgId") && !root.get("msgId").isJsonNull()) {
            msgId = root.get("msgId") == null ? null : (root.get("msgId").isJsonPrimitive() ? root.get("msgId").getAsString() : root.get("msgId").toString());
        }
        if (root.has("msgTime") && !root.get("msgTime").isJsonNull()) {
            msgTime = GSON.fromJson(root.get("msgTime"), long.class);
        }
    }
}

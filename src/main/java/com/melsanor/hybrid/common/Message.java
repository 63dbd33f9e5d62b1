package com.melsanor.hybrid.common;

import com.library.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * One JS bridge message, in the JSON the page script reads and queues: a call (handlerName, data,
 * callbackId) or a reply (responseId, responseData).
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private Object data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }

    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }

    public String getResponseId() { return responseId; }

    public void setResponseId(String responseId) { this.responseId = responseId; }

    public String getResponseData() { return responseData; }

    public void setResponseData(String responseData) { this.responseData = responseData; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }

    public String getHandlerName() { return handlerName; }

    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID, callbackId);
            json.put(RESPONSE_ID, responseId);
            json.put(RESPONSE_DATA, responseData);
            json.put(HANDLER_NAME, handlerName);
            json.put(DATA, toJsonValue(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Strings, numbers and org.json values go as they are; other objects as their Gson JSON. */
    private static Object toJsonValue(Object data) throws Exception {
        if (data == null || data instanceof String || data instanceof Number || data instanceof Boolean
                || data instanceof JSONObject || data instanceof JSONArray) {
            return data;
        }
        return new JSONTokener(JsonUtil.object2Json(data)).nextValue();
    }

    /** The page's queue: a JSON array of messages. */
    public static List<Message> toArrayList(String jsonStr) throws Exception {
        JSONArray array = new JSONArray(jsonStr);
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            Message m = new Message();
            m.setHandlerName(json.has(HANDLER_NAME) ? json.getString(HANDLER_NAME) : null);
            m.setCallbackId(json.has(CALLBACK_ID) ? json.getString(CALLBACK_ID) : null);
            m.setResponseData(json.has(RESPONSE_DATA) ? json.getString(RESPONSE_DATA) : null);
            m.setResponseId(json.has(RESPONSE_ID) ? json.getString(RESPONSE_ID) : null);
            m.setData(json.has(DATA) ? json.get(DATA) : null);
            list.add(m);
        }
        return list;
    }
}

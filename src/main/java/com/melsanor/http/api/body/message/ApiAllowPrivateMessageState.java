/*
 * Asks the server for one setup field and turns its numeric value into a Boolean: getBody names
 * the wanted field, and setResult reads that same key from the response into allowPrivateMessage.
 */
package com.melsanor.http.api.body.message;

import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiAllowPrivateMessageState implements ApiBody {

    /**
     * Stays null when the response lacks the key; otherwise true only for the value 1, since
     * optInt yields 0 for a non-numeric value, which gives false.
     */
    public Boolean allowPrivateMessage;

    private static final String IS_ALLOW_PRIVATE_MESSAGE = "is_allow_private_message";

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/enterprise/get-setup", 1, this);
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has(IS_ALLOW_PRIVATE_MESSAGE)) {
                allowPrivateMessage = 1 == json.optInt(IS_ALLOW_PRIVATE_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("field", IS_ALLOW_PRIVATE_MESSAGE);
        return fields;
    }

}

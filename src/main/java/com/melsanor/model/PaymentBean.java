/*
 * Takes a switch status and an amount from JSON and reports the switch as a boolean.
 */
package com.melsanor.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class PaymentBean implements Serializable,JsonResponseCallback{
    public String switch_status;
    public String amount;

    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject objRoot = new JSONObject(jsonStr);
            // Missing keys become empty strings, which switchState treats as false.
            switch_status = objRoot.optString("switch_status");
            amount = objRoot.optString("amount");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    public boolean switchState(){
        // A null or empty status is false; otherwise only the exact string "1" is true, so "0",
        // "true" or " 1" all give false.
        if(TextUtils.isEmpty(switch_status)){
            return false;
        }else{
            return "1".equals(switch_status);
        }
    }
}

/*
 * Holds an enroll form's settings: switch state, amount, begin and end times, per-user quota, and
 * the cancel and expiry options. It can be filled in two ways: by Gson through the SerializedName
 * keys and adapters, or by responseJson, which reads the same keys by hand with org.json. The
 * getters and setters expose the private fields to both readers and to callers.
 */
package com.melsanor.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import util.AiSubtitleCheck;

public class EnrollSetup implements Serializable, JsonResponseCallback {

    @SerializedName("switch_status")
    private int switchStatus;

    @SerializedName("amount")
    private String amount;
    @SerializedName("begin_time")
    private long startTime;
    @SerializedName("end_time")
    private long stopTime;

    /**
     * -1 is only the starting value. Gson keeps it when user_quota is absent, but responseJson
     * replaces it with optInt's 0.
     */
    @SerializedName("user_quota")
    private int userQuota = -1;

    /**
     * The Gson path converts this key with BinStr2BooleanAdapter, while responseJson passes its
     * string form to AiSubtitleCheck.isTrue.
     */
    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("allow_cancel")
    private boolean isAllowEnrollCancel;

    @JsonAdapter(BinStr2BooleanAdapter.class)
    @SerializedName("enable_expiry")
    private boolean enableExpiry;
    @SerializedName("expiry_days")
    private String expiryDays;
    @SerializedName("expire_ts")
    private String expireTs;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys give defaults: 0 for the int and long fields, and an empty string for
            // the string fields.
            switchStatus = object.optInt("switch_status");
            amount = object.optString("amount");
            startTime = object.optLong("begin_time");
            stopTime = object.optLong("end_time");
            userQuota = object.optInt("user_quota");
            // optString turns a missing flag into an empty string before it reaches
            // AiSubtitleCheck.isTrue.
            isAllowEnrollCancel = AiSubtitleCheck.isTrue(object.optString("allow_cancel"));
            enableExpiry = AiSubtitleCheck.isTrue(object.optString("enable_expiry"));
            expiryDays = object.optString("expiry_days");
            expireTs = object.optString("expire_ts");
        } catch (Exception e) {
            // A JSON syntax error is logged and leaves every field as it was, since the parse
            // fails before the first assignment.
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() throws JSONException {
        return null;
    }

    public String resultJson() {
        return null;
    }


    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getUserQuota() {
        return userQuota;
    }

    public void setUserQuota(int userQuota) {
        this.userQuota = userQuota;
    }

    public boolean isAllowEnrollCancel() {
        return isAllowEnrollCancel;
    }

    public void setAllowEnrollCancel(boolean allowEnrollCancel) {
        isAllowEnrollCancel = allowEnrollCancel;
    }

    public boolean isEnableExpiry() {
        return enableExpiry;
    }

    public void setEnableExpiry(boolean enableExpiry) {
        this.enableExpiry = enableExpiry;
    }

    public String getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(String expiryDays) {
        this.expiryDays = expiryDays;
    }

    public String getExpireTs() {
        return expireTs;
    }

    public void setExpireTs(String expireTs) {
        this.expireTs = expireTs;
    }
}

/*
 * Holds one assignable account (name, type, id, avatar, empty flag, validity) and moves it between
 * JSON, Serializable and Parcel forms. responseJson and resultJSONObj share one rule: accountType
 * picks the JSON key that carries accountId, "umu_id" for "user", "class_id" for "class",
 * "user_group_id" for "group". getContent exposes only accountName.
 */
package com.melsanor.model.assign;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import te.ContentHolder;

import app.json.JsonResponseCallback;

public class AssignAccount implements Serializable, Parcelable, JsonResponseCallback, ContentHolder {

    public String accountName;
    public String accountType;
    public String accountId;
    public String avatarUrl;
    public int is_empty = 0;
    public boolean isValid = true;

    public AssignAccount() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getContent() {
        return accountName;
    }

    @Override
    public void responseJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            accountName = jsonObject.optString("account");
            accountType = jsonObject.optString("account_type");
            is_empty = jsonObject.optInt("is_empty");

            // An empty or unmatched type skips the switch and leaves accountId as it was. For
            // example, {"account_type":"class","class_id":"7"} sets accountId to "7".
            if (!TextUtils.isEmpty(accountType)) {
                switch (accountType) {
                    case "user":
                        accountId = jsonObject.optString("umu_id");
                        break;
                    case "class":
                        accountId = jsonObject.optString("class_id");
                        break;
                    case "group":
                        accountId = jsonObject.optString("user_group_id");
                        break;
                }
            }

        } catch (Exception e) {
            // Malformed JSON is only logged, and any fields assigned before the failure keep their
            // new values.
            e.printStackTrace();
        }
    }

    /**
     * Writes back with the same type-to-key mapping as responseJson. Only name, type and id are
     * included, so avatarUrl, is_empty and isValid are not in this JSON.
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", accountName);
            jsonObject.put("account_type", accountType);
            if (!TextUtils.isEmpty(accountType)) {
                switch (accountType) {
                    case "user":
                        jsonObject.put("umu_id", accountId);
                        break;
                    case "class":
                        jsonObject.put("class_id", accountId);
                        break;
                    case "group":
                        jsonObject.put("user_group_id", accountId);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    /**
     * Write order must match the read order in the Parcel constructor, or fields come back
     * shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountName);
        dest.writeString(this.accountType);
        dest.writeString(this.accountId);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.is_empty);
        // Parcel has no boolean writer here, so isValid travels as byte 1 or 0.
        dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public AssignAccount(Parcel in) {
        this.accountName = in.readString();
        this.accountType = in.readString();
        this.accountId = in.readString();
        this.avatarUrl = in.readString();
        this.is_empty = in.readInt();
        this.isValid = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR.
     */
    public static final Parcelable.Creator<AssignAccount> CREATOR = new Parcelable.Creator<AssignAccount>() {
        @Override
        public AssignAccount createFromParcel(Parcel source) {
            return new AssignAccount(source);
        }

        @Override
        public AssignAccount[] newArray(int size) {
            return new AssignAccount[size];
        }
    };
}

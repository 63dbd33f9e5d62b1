/*
 * Holds the editable fields of a chapter (title, describe, status and syncSessionStatus) as
 * strings and moves them between JSON and Parcel forms. responseJson reads four keys, and
 * resultJSONObj writes the same keys back with status and syncSessionStatus turned into numbers by
 * NumberUtil.parseInt. The Parcel constructor reads the strings in the order writeToParcel writes
 * them. Chapter extends this class and appends its own data after these fields in both forms.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ChapterEdit implements Parcelable, JsonResponseCallback {

    public String title; //标题
    public String describe; //描述
    /** 是否公开 */
    public String status;
    /**
     * The annotation affects only Gson; responseJson and resultJSONObj use the literal key
     * directly.
     */
    @SerializedName("sync_session_status")
    public String syncSessionStatus;

    /**
     * Only the exact string "1" counts as open; null, "0" or any other value gives false.
     */
    public boolean isOpened() {
        return "1".equals(status);
    }

    public ChapterEdit() {

    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // optString turns missing keys into empty strings, so a parse that succeeds never
            // leaves these fields null.
            this.title = data.optString("title");
            this.describe = data.optString("describe");
            this.status = data.optString("status");
            this.syncSessionStatus = data.optString("sync_session_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", this.title);
            jsonObject.put("describe", this.describe);
            // Both values are held as strings but sent as parsed ints, so the output carries
            // numbers rather than quoted text.
            jsonObject.put("status", NumberUtil.parseInt(this.status));
            jsonObject.put("sync_session_status", NumberUtil.parseInt(this.syncSessionStatus));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String resultJson() {
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match ChapterEdit(Parcel), and Chapter writes its own fields right after
        // these four.
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeString(status);
        dest.writeString(syncSessionStatus);
    }

    public ChapterEdit(Parcel in) {
        title = in.readString();
        describe = in.readString();
        status = in.readString();
        syncSessionStatus = in.readString();
    }

    public static final Creator<ChapterEdit> CREATOR = new Creator<ChapterEdit>() {
        @Override
        public ChapterEdit createFromParcel(Parcel in) {
            return new ChapterEdit(in);
        }

        @Override
        public ChapterEdit[] newArray(int size) {
            return new ChapterEdit[size];
        }
    };
}

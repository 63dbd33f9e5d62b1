/*
 * Holds one media resource's id, URLs and status, filled from a JSON response string through
 * responseJson and carried between components either by Java serialization or as an Android
 * Parcelable. Parcel writing and the Parcel constructor must handle the four fields in the same
 * order, resourceId first behind a presence byte.
 */
package com.melsanor.bean.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class MediaResourceBean implements JsonResponseCallback, Serializable, Parcelable {

    public String resourceId;
    public String transcodingUrl;
    public String url;
    public String status;

    public MediaResourceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isInUseStatus() {
        // The constant is compared first, so a null status gives false instead of throwing.
        return "in_use".equals(status);
    }


    @Override
    public void responseJson(String json) {
        try {
            final JSONObject object = new JSONObject(json);
            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null.
            resourceId = object.optString("resource_id");
            transcodingUrl = object.optString("transcoding_url");
            url = object.optString("url");
            status = object.optString("status");
        } catch (JSONException e) {
            // On malformed JSON the fields keep whatever values they had before the call.
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte flags whether resourceId is present; the Parcel constructor reads that
        // byte before deciding to read the string.
        if (this.resourceId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.resourceId);
        }
        dest.writeString(this.transcodingUrl);
        dest.writeString(this.url);
        dest.writeString(this.status);
    }

    public MediaResourceBean(Parcel in) {
        // Reads must follow the write order exactly (flag, resourceId, transcodingUrl, url,
        // status) or every later field shifts.
        if (in.readByte() == 0) {
            this.resourceId = null;
        } else {
            this.resourceId = in.readString();
        }
        this.transcodingUrl = in.readString();
        this.url = in.readString();
        this.status = in.readString();
    }

    public static final Creator<MediaResourceBean> CREATOR = new Creator<MediaResourceBean>() {
        @Override
        public MediaResourceBean createFromParcel(Parcel source) {
            return new MediaResourceBean(source);
        }

        @Override
        public MediaResourceBean[] newArray(int size) {
            return new MediaResourceBean[size];
        }
    };
}

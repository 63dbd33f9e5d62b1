/*
 * Holds a resource's id, type, file size and URL as strings, filled either from a JSON object
 * through responseJson or from a Parcel. The four fields travel through the Parcel in declaration
 * order and are read back the same way. clone returns a shallow copy typed as Object, so callers
 * must cast it.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public  class MouldTextLineResource implements Serializable,Cloneable,Parcelable,JsonResponseCallback {

    public String resource_id;
    public String resource_type;
    public String file_size;
    public String resource_url;


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy, so the String fields are shared.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String jsonStr) {
        try {
            // Missing keys become empty strings through optString; if the text is not valid JSON
            // the stack trace is printed and all four fields keep their earlier values.
            JSONObject objRoot = new JSONObject(jsonStr);
            resource_id = objRoot.optString("resource_id");
            resource_type = objRoot.optString("resource_type");
            file_size = objRoot.optString("file_size");
            resource_url = objRoot.optString("resource_url");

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


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same sequence as the reads in MouldTextLineResource(Parcel).
        dest.writeString(this.resource_id);
        dest.writeString(this.resource_type);
        dest.writeString(this.file_size);
        dest.writeString(this.resource_url);
    }

    public MouldTextLineResource() {
    }

    public MouldTextLineResource(Parcel in) {
        this.resource_id = in.readString();
        this.resource_type = in.readString();
        this.file_size = in.readString();
        this.resource_url = in.readString();
    }

    public static final Parcelable.Creator<MouldTextLineResource> CREATOR = new Parcelable.Creator<MouldTextLineResource>() {
        @Override
        public MouldTextLineResource createFromParcel(Parcel source) {
            return new MouldTextLineResource(source);
        }

        @Override
        public MouldTextLineResource[] newArray(int size) {
            return new MouldTextLineResource[size];
        }
    };
}

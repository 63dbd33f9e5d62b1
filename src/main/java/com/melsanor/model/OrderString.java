/*
 * Pairs an integer index with a string, filled from JSON by responseJson or rebuilt from a Parcel
 * where the int is written before the string.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * 排序对象
 */
public class OrderString implements JsonResponseCallback, Parcelable {

    public int index;
    public String string;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject objRoot = new JSONObject(jsonStr);
            // optInt gives 0 and optString gives an empty string when a key is missing; invalid
            // JSON leaves both fields unchanged after the stack trace is printed.
            index = objRoot.optInt("index");
            string = objRoot.optString("string");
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
        // OrderString(Parcel) reads the int first and then the string, so the two orders must
        // agree.
        dest.writeInt(this.index);
        dest.writeString(this.string);
    }

    public OrderString() {
    }

    public OrderString(Parcel in) {
        this.index = in.readInt();
        this.string = in.readString();
    }

    public static final Parcelable.Creator<OrderString> CREATOR = new Parcelable.Creator<OrderString>() {
        @Override
        public OrderString createFromParcel(Parcel source) {
            return new OrderString(source);
        }

        @Override
        public OrderString[] newArray(int size) {
            return new OrderString[size];
        }
    };
}

/*
 * Extends the element data bean with a viewing permission string. The string is parsed from JSON
 * after the parent's own fields and appended to the parent's Parcel data.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShowBean extends ElementDataBean implements Parcelable {

    /**
     * 观看元素的权限
     */
    public String permission;

    public LiveShowBean() {
        super();
    }

    @Override
    public void responseJson(String json) {
        // The parent parses the same JSON text first. permission is then read separately, and a
        // missing key gives an empty string.
        super.responseJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);

            this.permission = jsonObject.optString("permission");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // permission is written after everything the parent writes. The Parcel constructor must
        // therefore read it only after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.permission);
    }

    public LiveShowBean(Parcel in) {
        super(in);
        this.permission = in.readString();
    }

    public static final Creator<LiveShowBean> CREATOR = new Creator<LiveShowBean>() {
        @Override
        public LiveShowBean createFromParcel(Parcel source) {
            return new LiveShowBean(source);
        }

        @Override
        public LiveShowBean[] newArray(int size) {
            return new LiveShowBean[size];
        }
    };
}

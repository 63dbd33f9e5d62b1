/*
 * Holds a category's id and name, filled from JSON by responseJson and carried through a Parcel.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class EnterpriseCategory implements Serializable, Parcelable, JsonResponseCallback {

    public String id;
    public String name;

    /**
     * Kept alongside the Parcel constructor, because declaring that constructor removes the
     * implicit no-argument one.
     */
    public EnterpriseCategory() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            // Malformed JSON is only logged and leaves both fields unchanged; a missing key gives
            // an empty string.
            JSONObject response = new JSONObject(json);
            id = response.optString("id");
            name = response.optString("name");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, so no JSON form of a category is produced.
     */
    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then name; the Parcel constructor reads them back in this same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public EnterpriseCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<EnterpriseCategory> CREATOR = new Parcelable.Creator<EnterpriseCategory>() {
        @Override
        public EnterpriseCategory createFromParcel(Parcel source) {
            return new EnterpriseCategory(source);
        }

        @Override
        public EnterpriseCategory[] newArray(int size) {
            return new EnterpriseCategory[size];
        }
    };
}

/*
 * Holds an error code and error message as two strings and passes them between Android components
 * as a Parcel. The Parcel constructor reads them back in the order writeToParcel writes them, and
 * CREATOR lets the platform rebuild single objects and arrays.
 */
package com.melsanor.support.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseStatusBean implements android.os.Parcelable {
    public String error_code;
    public String error_message;

    /**
     * The read order must match writeToParcel, code first and then message, or the two fields come
     * back swapped.
     */
    public ResponseStatusBean(Parcel in) {
        this.error_code = in.readString();
        this.error_message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error_code);
        dest.writeString(this.error_message);
    }

    public static final Parcelable.Creator<ResponseStatusBean> CREATOR = new Parcelable.Creator<ResponseStatusBean>() {
        @Override
        public ResponseStatusBean createFromParcel(Parcel source) {
            return new ResponseStatusBean(source);
        }

        @Override
        public ResponseStatusBean[] newArray(int size) {
            return new ResponseStatusBean[size];
        }
    };
}

/*
 * Carries a single maxTime value, which resultMap exposes as a map entry and which travels through
 * Parcels as one int.
 */
package com.melsanor.business.common.flutter.bean.tiny;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TinyAudioBean implements Parcelable {

    /**
     * Defaults to 600000, written as 10 * 60 * 1000; the no-argument constructor keeps this value,
     * while the Parcel constructor overwrites it.
     */
    public int maxTime = 10 * 60 * 1000;


    public TinyAudioBean() {

    }

    public TinyAudioBean(Parcel in) {
        maxTime = in.readInt();
    }

    public static final Creator<TinyAudioBean> CREATOR = new Creator<TinyAudioBean>() {
        @Override
        public TinyAudioBean createFromParcel(Parcel in) {
            return new TinyAudioBean(in);
        }

        @Override
        public TinyAudioBean[] newArray(int size) {
            return new TinyAudioBean[size];
        }
    };

    public void parsingMap(Map<String, Object> map) {

    }

    public Map<String, Object> resultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("maxTime", maxTime);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, matching the single readInt in the Parcel constructor.
        dest.writeInt(maxTime);
    }
}

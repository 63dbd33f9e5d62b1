package com.melsanor.support.common.inter.router.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于包装map，供跨模块传值使用.
 */
public class ParcelMap implements Parcelable {
    /*
    value中不可传递 例如Activity, Drawable等，非必要不传递
     */
    private Map<String, Object> map;

    /**
     * map stays null until setMap or readFromParcel assigns it.
     */
    public ParcelMap() {

    }

    public ParcelMap(Parcel in) {
        // Reads the count, then key and value pairs, in the same order writeToParcel writes them.
        int size = in.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Parcelable parcelable = in.readParcelable(ParcelMap.class.getClassLoader());
            map.put(key, parcelable);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Every value must be Parcelable, or the cast below throws ClassCastException.
        parcel.writeInt(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeParcelable((Parcelable) entry.getValue(), i);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ParcelMap> CREATOR = new Creator<ParcelMap>() {
        @Override
        public ParcelMap createFromParcel(Parcel in) {
            return new ParcelMap(in);
        }

        @Override
        public ParcelMap[] newArray(int size) {
            return new ParcelMap[size];
        }
    };

    /**
     * Same format as the Parcel constructor; replaces any existing map.
     */
    public void readFromParcel(Parcel source) {
        int size = source.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            Parcelable parcelable = source.readParcelable(ParcelMap.class.getClassLoader());
            map.put(key, parcelable);
        }
    }

    /**
     * Returns the held map itself, so changes made by callers show up here.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

}

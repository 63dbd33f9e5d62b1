/*
 * Wraps a String-to-Object map so it can be passed as a Parcelable. writeToParcel writes the entry
 * count and then each key and value in the map's iteration order. The Parcel constructor, reached
 * through CREATOR, and readFromParcel read that same layout back into a new HashMap. Values are
 * resolved with ParcelMap's class loader.
 */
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
     * The map stays null until setMap is called.
     */
    public ParcelMap() {

    }

    public ParcelMap(Parcel in) {
        int size = in.readInt();
        // The map is sized from the written count so it can be filled without rehashing.
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Parcelable and Serializable value classes are looked up through this class loader.
            // If a key repeats, the later value replaces the earlier one.
            Object value = in.readValue(ParcelMap.class.getClassLoader());
            map.put(key, value);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each value goes in as Parcel.writeValue takes it (a string, number, Parcelable and so on).
        parcel.writeInt(map.size());
        // The count must come first, and each key must come before its value, because both readers
        // use exactly this order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeValue(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are declared.
        return 0;
    }


    /**
     * Android looks up this static CREATOR field to rebuild ParcelMap instances and arrays from a
     * Parcel.
     */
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
     * This replaces the current map with a new one instead of merging into it.
     */
    public void readFromParcel(Parcel source) {
        int size = source.readInt();
        map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = source.readString();
            Object value = source.readValue(ParcelMap.class.getClassLoader());
            map.put(key, value);
        }
    }

    /**
     * Returns the held map itself, so changes made by the caller show up in this wrapper.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

}

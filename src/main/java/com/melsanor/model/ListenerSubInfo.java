/*
 * Pairs a count string with a list of Listener entries and parcels the count first, then the list
 * as a typed list rebuilt through Listener.CREATOR. clone copies the ArrayList itself, so adding
 * or removing entries in the copy leaves the original list alone, while the Listener objects
 * inside stay shared.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ListenerSubInfo implements Parcelable, Serializable, Cloneable {

    public String count;
    public ArrayList<Listener> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.count);
        // writeTypedList records the size and then each element; a null list comes back as null
        // from createTypedArrayList.
        dest.writeTypedList(this.list);
    }

    public ListenerSubInfo() {
    }

    public ListenerSubInfo(Parcel in) {
        this.count = in.readString();
        this.list = in.createTypedArrayList(Listener.CREATOR);
    }

    public static final Parcelable.Creator<ListenerSubInfo> CREATOR = new Parcelable.Creator<ListenerSubInfo
            >() {
        @Override
        public ListenerSubInfo createFromParcel(Parcel source) {
            return new ListenerSubInfo(source);
        }

        @Override
        public ListenerSubInfo[] newArray(int size) {
            return new ListenerSubInfo[size];
        }
    };

    @Override
    public ListenerSubInfo clone() throws CloneNotSupportedException {
        ListenerSubInfo cl = (ListenerSubInfo) super.clone();
        cl.list = this.list == null ? null : (ArrayList<Listener>) this.list.clone();
        return cl;
    }
}

/*
 * Groups three ListenerSubInfo sections, like, listening and listened, and moves them between
 * components as a Parcel. Each section is written with writeParcelable and read back in the same
 * order using the ListenerSubInfo class loader. clone starts from a shallow copy and then replaces
 * the listening and listened sections with their own clones.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ListenerInfo implements Parcelable, Serializable, Cloneable {

    public static final String[] CORRECT_PARAMS = {"like", "listening", "listened", "user_medal"};

    public ListenerSubInfo like;
    public ListenerSubInfo listening;
    public ListenerSubInfo listened;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null section is written as a null marker and reads back as null.
        dest.writeParcelable(this.like, 0);
        dest.writeParcelable(this.listening, 0);
        dest.writeParcelable(this.listened, 0);
    }

    public ListenerInfo() {
    }

    public ListenerInfo(Parcel in) {
        // The ListenerSubInfo class loader lets readParcelable find that class's CREATOR.
        this.like = in.readParcelable(ListenerSubInfo.class.getClassLoader());
        this.listening = in.readParcelable(ListenerSubInfo.class.getClassLoader());
        this.listened = in.readParcelable(ListenerSubInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ListenerInfo> CREATOR = new Parcelable.Creator<ListenerInfo>() {
        @Override
        public ListenerInfo createFromParcel(Parcel source) {
            return new ListenerInfo(source);
        }

        @Override
        public ListenerInfo[] newArray(int size) {
            return new ListenerInfo[size];
        }
    };

    @Override
    public ListenerInfo clone() throws CloneNotSupportedException {
        ListenerInfo cl = (ListenerInfo) super.clone();
        cl.listening = this.listening == null ? null : this.listening.clone();
        cl.listened = this.listened == null ? null : this.listened.clone();
        return cl;
    }
}

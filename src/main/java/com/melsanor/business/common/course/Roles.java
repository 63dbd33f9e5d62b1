/*
 * Groups the role trees for eight languages, one list per locale code, so a single object carries
 * every translation. It is parceled as eight typed lists in a fixed order. The Parcel constructor
 * and readFromParcel both read the lists back in that same order, and each element recurses into
 * Role's own parceling. Any list may be null, and a null list comes back as null.
 */
package com.melsanor.business.common.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : 组织角色模块封装类，包含各语言的组织角色数据
 */
public class Roles implements Serializable, Parcelable {
    public ArrayList<Role> zh_cn;
    public ArrayList<Role> zh_tw;
    public ArrayList<Role> en_us;
    public ArrayList<Role> ja_jp;
    public ArrayList<Role> th_th;
    public ArrayList<Role> es_es;
    public ArrayList<Role> ko_kr;
    public ArrayList<Role> fr_fr;

    public Roles() {
    }

    /**
     * Read order must mirror writeToParcel. Adding a locale means inserting it at the same
     * position here, in readFromParcel and in writeToParcel.
     */
    public Roles(Parcel in) {
        zh_cn = in.createTypedArrayList(Role.CREATOR);
        zh_tw = in.createTypedArrayList(Role.CREATOR);
        en_us = in.createTypedArrayList(Role.CREATOR);
        ja_jp = in.createTypedArrayList(Role.CREATOR);
        th_th = in.createTypedArrayList(Role.CREATOR);
        es_es = in.createTypedArrayList(Role.CREATOR);
        ko_kr = in.createTypedArrayList(Role.CREATOR);
        fr_fr = in.createTypedArrayList(Role.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same sequence as the Parcel constructor, but overwrites the fields of an existing
     * instance instead of building a new one.
     */
    public void readFromParcel(Parcel s) {
        zh_cn = s.createTypedArrayList(Role.CREATOR);
        zh_tw = s.createTypedArrayList(Role.CREATOR);
        en_us = s.createTypedArrayList(Role.CREATOR);
        ja_jp = s.createTypedArrayList(Role.CREATOR);
        th_th = s.createTypedArrayList(Role.CREATOR);
        es_es = s.createTypedArrayList(Role.CREATOR);
        ko_kr = s.createTypedArrayList(Role.CREATOR);
        fr_fr = s.createTypedArrayList(Role.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.zh_cn);
        dest.writeTypedList(this.zh_tw);
        dest.writeTypedList(this.en_us);
        dest.writeTypedList(this.ja_jp);
        dest.writeTypedList(this.th_th);
        dest.writeTypedList(this.es_es);
        dest.writeTypedList(this.ko_kr);
        dest.writeTypedList(this.fr_fr);
    }

    public static final Creator<Roles> CREATOR = new Creator<Roles>() {
        @Override
        public Roles createFromParcel(Parcel source) {
            return new Roles(source);
        }

        @Override
        public Roles[] newArray(int size) {
            return new Roles[size];
        }
    };
}

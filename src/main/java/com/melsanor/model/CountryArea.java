package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A country or area and its phone code; passed to and from the area picker as a Parcelable. As the
 * raw config_country_* lists give it: a is its name, c its dialling code ("852"), p its number;
 * two areas are the same area when their p is (the lists find the default area by it).
 */
public class CountryArea implements Serializable, Parcelable {
    public String a;
    public String areaCode;
    public String c;
    public int code;
    public String name;
    public int p;

    public CountryArea() {
    }

    public CountryArea(int p) {
        this.p = p;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountryArea && ((CountryArea) o).p == p;
    }

    @Override
    public int hashCode() {
        return p;
    }

    protected CountryArea(Parcel in) {
        a = in.readString();
        areaCode = in.readString();
        c = in.readString();
        code = in.readInt();
        name = in.readString();
        p = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(areaCode);
        dest.writeString(c);
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeInt(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryArea> CREATOR = new Creator<CountryArea>() {
        @Override
        public CountryArea createFromParcel(Parcel in) {
            return new CountryArea(in);
        }

        @Override
        public CountryArea[] newArray(int size) {
            return new CountryArea[size];
        }
    };
}

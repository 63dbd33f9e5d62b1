/*
 * Specializes the element edit bean for homework by setting type to 16 in the no-argument
 * constructor, and adds no state of its own.
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.bean.ElementEditBean;

public class HomeworkEditBean extends ElementEditBean implements Parcelable {

    public HomeworkEditBean() {
        type = 16;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates fully to the base class, so only base fields are parceled. A field added here
     * would need writing here and reading in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * type is not set to 16 here. Its value is whatever the base Parcel constructor restores.
     */
    public HomeworkEditBean(Parcel in) {
        super(in);
    }

    public static final Creator<HomeworkEditBean> CREATOR = new Creator<HomeworkEditBean>() {
        @Override
        public HomeworkEditBean createFromParcel(Parcel source) {
            return new HomeworkEditBean(source);
        }

        @Override
        public HomeworkEditBean[] newArray(int size) {
            return new HomeworkEditBean[size];
        }
    };
}

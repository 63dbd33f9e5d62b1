/*
 * Edit bean that is its parent edit bean with type preset to 15. All fields and Parcel handling
 * come from the superclass.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgtxtEditBean extends ElementEditBean implements Parcelable {

    public ImgtxtEditBean() {
        // super() runs first, so setting type afterwards is not undone by the parent constructor.
        super();
        type = 15;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added, so writing and reading the Parcel rely fully on the superclass
        // staying in step with itself.
        super.writeToParcel(dest, flags);
    }

    public ImgtxtEditBean(Parcel in) {
        super(in);
    }

    public static final Creator<ImgtxtEditBean> CREATOR = new Creator<ImgtxtEditBean>() {
        @Override
        public ImgtxtEditBean createFromParcel(Parcel source) {
            return new ImgtxtEditBean(source);
        }

        @Override
        public ImgtxtEditBean[] newArray(int size) {
            return new ImgtxtEditBean[size];
        }
    };
}

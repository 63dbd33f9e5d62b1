/*
 * Edit bean that is its parent edit bean with type preset to 18. All fields and Parcel handling
 * come from the superclass.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveEditBean extends ElementEditBean implements Parcelable {

    public LiveEditBean() {
        // super() runs first, so setting type afterwards is not undone by the parent constructor.
        super();
        type = 18;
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

    public LiveEditBean(Parcel in) {
        super(in);
    }

    public static final Creator<LiveEditBean> CREATOR = new Creator<LiveEditBean>() {
        @Override
        public LiveEditBean createFromParcel(Parcel source) {
            return new LiveEditBean(source);
        }

        @Override
        public LiveEditBean[] newArray(int size) {
            return new LiveEditBean[size];
        }
    };
}

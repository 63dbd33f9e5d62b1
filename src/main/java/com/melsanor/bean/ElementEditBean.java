package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An element being created or edited on a create screen; the subclasses set the element type.
 */
public class ElementEditBean extends ElementDataBean implements Parcelable {

    public ElementEditBean() {
        super();
    }

    protected ElementEditBean(Parcel in) {
        super(in);
    }

    public static final Creator<ElementEditBean> CREATOR = new Creator<ElementEditBean>() {
        @Override
        public ElementEditBean createFromParcel(Parcel source) {
            return new ElementEditBean(source);
        }

        @Override
        public ElementEditBean[] newArray(int size) {
            return new ElementEditBean[size];
        }
    };
}

/*
 * Specializes ElementEditBean by setting its type to 13 when built with the default constructor.
 * All parcel writing and reading is handed to the parent, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleEditBean extends ElementEditBean implements Parcelable {

    public ArticleEditBean() {
        super();
        // 文章类型
        this.type = 13;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Does not set type to 13 itself, so type holds whatever the parent's Parcel constructor gives
     * it.
     */
    public ArticleEditBean(Parcel in) {
        super(in);
    }

    public static final Creator<ArticleEditBean> CREATOR = new Creator<ArticleEditBean>() {
        @Override
        public ArticleEditBean createFromParcel(Parcel in) {
            return new ArticleEditBean(in);
        }

        @Override
        public ArticleEditBean[] newArray(int size) {
            return new ArticleEditBean[size];
        }
    };
}

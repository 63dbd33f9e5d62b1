/*
 * Groups a template's resource list with three keyword tag lists and moves them between components
 * as a Parcel. The Parcel constructor must read the lists in the order writeToParcel writes them:
 * resource_arr, keyword, shielded_keyword, like_keyword.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.model.template.TemplateData;

import java.io.Serializable;
import java.util.List;

public class TemplateExtendBean implements Serializable, Parcelable {

    public TemplateData templateData;

    public List<ResourceDataListV2> resource_arr;

    public List<KeywordTag> keyword;

    public List<KeywordTag> shielded_keyword;

    public List<KeywordTag> like_keyword;

    /**
     * Each list is rebuilt with its element type's CREATOR. A list written as null comes back as
     * null rather than empty.
     */
    public TemplateExtendBean(Parcel in) {
        this.resource_arr = in.createTypedArrayList(ResourceDataListV2.CREATOR);
        this.keyword = in.createTypedArrayList(KeywordTag.CREATOR);
        this.shielded_keyword = in.createTypedArrayList(KeywordTag.CREATOR);
        this.like_keyword = in.createTypedArrayList(KeywordTag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order needs the same change in the Parcel constructor, or every later
        // list would be read with the wrong CREATOR.
        dest.writeTypedList(this.resource_arr);
        dest.writeTypedList(this.keyword);
        dest.writeTypedList(this.shielded_keyword);
        dest.writeTypedList(this.like_keyword);
    }

    public static final Parcelable.Creator<TemplateExtendBean> CREATOR = new Parcelable.Creator<TemplateExtendBean>() {
        @Override
        public TemplateExtendBean createFromParcel(Parcel source) {
            return new TemplateExtendBean(source);
        }

        @Override
        public TemplateExtendBean[] newArray(int size) {
            return new TemplateExtendBean[size];
        }
    };

}

package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.json.JsonResponseCallback;

/**
 * A keyword of a homework with its synonyms; type "1" is a keyword to find, "2" a word to avoid.
 */
public class KeywordTag implements Parcelable, Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String id;
    public String keyword;
    public List<String> synonyms;
    public String type;

    public KeywordTag() {
    }

    public KeywordTag(String keyword) {
        this.keyword = keyword;
    }

    public KeywordTag(String id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public KeywordTag(String keyword, List<String> synonyms) {
        this.keyword = keyword;
        this.synonyms = synonyms;
    }

    protected KeywordTag(Parcel in) {
        id = in.readString();
        keyword = in.readString();
        synonyms = in.createStringArrayList();
        type = in.readString();
    }

    /** Sets the type and returns the tag, for mapping lists of tags. */
    public KeywordTag type(String type) {
        this.type = type;
        return this;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(keyword);
        dest.writeStringList(synonyms == null ? null : new ArrayList<>(synonyms));
        dest.writeString(type);
    }

    public static final Creator<KeywordTag> CREATOR = new Creator<KeywordTag>() {
        @Override
        public KeywordTag createFromParcel(Parcel source) {
            return new KeywordTag(source);
        }

        @Override
        public KeywordTag[] newArray(int size) {
            return new KeywordTag[size];
        }
    };
}

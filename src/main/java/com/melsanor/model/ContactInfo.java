package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.List;

import app.json.JsonResponseCallback;

/**
 * A field of an enroll form (name, phone, a question...) and what the applicant filled in: its key,
 * title, kind of input, whether it must be filled, hints and default choices.
 */
public class ContactInfo implements Parcelable, Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String key;
    public String questionTitle;
    public String domType;
    public String value;
    public String placeHolder;
    public String defaultPlaceHolder;
    public String isRequired;
    public String isMustKey;
    public String isSelected;
    public String canMove;
    public List<QuestionDefaultValue> questionDefaultValue;

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        BeanJson.fill(this, in.readString());
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }

    /** Two entries are the same field when their keys are equal (what indexOf/contains rely on). */
    @Override
    public boolean equals(Object o) {
        return o instanceof ContactInfo && key != null && key.equals(((ContactInfo) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            return new ContactInfo(source);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };
}

/*
 * Holds a group's id, name, cover, top flag and share data, plus a nested ClazzSetup, all filled
 * from JSON by responseJson. The nested setup is decoded by JsonUtil2.parseObject from the "setup"
 * object, while the other fields are plain string reads. Parceling writes the seven strings and
 * then the setup as a Parcelable, and the Parcel constructor reads them back in that exact order.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class Clazz implements Parcelable, JsonResponseCallback {

    /** 小组id */
    public String id;
    /** 名称 */
    public String name;
    /** 配置项 */
    public ClazzSetup setup;
    /** 封面图url */
    public String cover_img;
    /** 置顶状态 */
    public String is_top;
    /** 小组分享二维码 */
    public String share_qrc;
    /** 小组分享地址 */
    public String share_url;
    /** 小组分享卡片内容 */
    public String share_card_view;

    public Clazz() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void responseJson(String json) {
        try {
            // Only JSONException is caught, so any other exception thrown while parsing, including
            // one from JsonUtil2.parseObject, reaches the caller.
            JSONObject data = new JSONObject(json);
            this.id = data.optString("id");
            this.name = data.optString("name");
            this.cover_img = data.optString("cover_img");
            this.is_top = data.optString("is_top");
            this.share_qrc = data.optString("share_qrc");
            this.share_url = data.optString("share_url");
            this.share_card_view = data.optString("share_card_view");
            // optJSONObject returns null when "setup" is absent or is not an object, so
            // parseObject receives null in that case.
            this.setup = JsonUtil2.parseObject(data.optJSONObject("setup"), ClazzSetup.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cover_img);
        dest.writeString(is_top);
        dest.writeString(share_qrc);
        dest.writeString(share_url);
        dest.writeString(share_card_view);
        // writeParcelable also records the class name, which allows a null setup and lets
        // readParcelable rebuild it. It must stay last to match the constructor.
        dest.writeParcelable(setup, flags);
    }

    public Clazz(Parcel in) {
        id = in.readString();
        name = in.readString();
        cover_img = in.readString();
        is_top = in.readString();
        share_qrc = in.readString();
        share_url = in.readString();
        share_card_view = in.readString();
        // The class loader must be able to load ClazzSetup, or its CREATOR cannot be found while
        // unparceling.
        setup = in.readParcelable(ClazzSetup.class.getClassLoader());
    }

    public static final Creator<Clazz> CREATOR = new Creator<Clazz>() {
        @Override
        public Clazz createFromParcel(Parcel in) {
            return new Clazz(in);
        }

        @Override
        public Clazz[] newArray(int size) {
            return new Clazz[size];
        }
    };
}

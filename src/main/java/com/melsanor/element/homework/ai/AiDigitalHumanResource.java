/*
 * Holds an AI digital-human material record. The responseJson method fills it from JSON text, and
 * the Parcelable methods carry it between Android components. The nested SettingsBean follows the
 * same pattern for the settings object, and the outer class embeds it both when parsing and when
 * parcelling. Parcel writes and reads must keep the same field order, or values shift into the
 * wrong fields.
 */
package com.melsanor.element.homework.ai;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * ai 数字人返回素材
 */
public class AiDigitalHumanResource implements JsonResponseCallback, Parcelable, Serializable {
    /**
     * Filled by JsonUtil2 from the "settings" object; written with writeParcelable, which also
     * accepts null.
     */
    public SettingsBean settings;
    public String text;
    public String hVideoUrl;
    public String vVideoUrl;
    public int duration;
    public int status;

    @Override
    public void responseJson(String data) {
        // Missing keys do not throw. optString gives an empty string and optInt gives 0, so a body
        // like {"status":2} leaves text as "" and duration as 0. Only malformed JSON reaches the
        // catch; the constructor fails before any assignment, so earlier field values are kept.
        try {
            JSONObject dataJson = new JSONObject(data);
            this.text = dataJson.optString("text");
            this.hVideoUrl = dataJson.optString("h_video_url");
            this.vVideoUrl = dataJson.optString("v_video_url");
            this.duration = dataJson.optInt("duration");
            this.status = dataJson.optInt("status");
            this.settings = (SettingsBean) JsonUtil2.parseObject(dataJson.optJSONObject("settings"), SettingsBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public static class SettingsBean implements JsonResponseCallback, Parcelable, Serializable {
        public int voiceType;
        public int speed;
        public String background;
        public String language;
        public String bodyImg;
        public String hotwordListId;

        @Override
        public void responseJson(String data) {
            // As in the outer class, absent keys become 0 or an empty string, and malformed text
            // leaves every field unchanged.
            try {
                JSONObject dataJson = new JSONObject(data);
                this.voiceType = dataJson.optInt("voice_type");
                this.speed = dataJson.optInt("speed");
                this.background = dataJson.optString("background");
                this.language = dataJson.optString("language");
                this.bodyImg = dataJson.optString("body_img");
                this.hotwordListId = dataJson.optString("hotword_list_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public JSONObject resultJSONObj() {
            return null;
        }

        public String resultJson() {
            return resultJSONObj().toString();
        }

        /**
         * Returns 0 because no file descriptors are written to the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must mirror the Parcel constructor below: two ints, then four strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.voiceType);
            dest.writeInt(this.speed);
            dest.writeString(this.background);
            dest.writeString(this.language);
            dest.writeString(this.bodyImg);
            dest.writeString(this.hotwordListId);
        }

        public SettingsBean(Parcel in) {
            this.voiceType = in.readInt();
            this.speed = in.readInt();
            this.background = in.readString();
            this.language = in.readString();
            this.bodyImg = in.readString();
            this.hotwordListId = in.readString();
        }

        /**
         * Required by Parcelable; Android uses it to rebuild SettingsBean instances and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<SettingsBean> CREATOR = new Parcelable.Creator<SettingsBean>() {
            @Override
            public SettingsBean createFromParcel(Parcel source) {
                return new SettingsBean(source);
            }

            @Override
            public SettingsBean[] newArray(int size) {
                return new SettingsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so the Parcel constructor can read it first; flags pass through to the
        // nested bean.
        dest.writeParcelable(this.settings, flags);
        dest.writeString(this.text);
        dest.writeString(this.hVideoUrl);
        dest.writeString(this.vVideoUrl);
        dest.writeInt(this.duration);
        dest.writeInt(this.status);
    }

    /**
     * Leaves every field at its default until responseJson fills it.
     */
    public AiDigitalHumanResource() {
    }

    public AiDigitalHumanResource(Parcel in) {
        // The SettingsBean class loader lets Parcel find the nested type when it recreates it.
        this.settings = in.readParcelable(SettingsBean.class.getClassLoader());
        this.text = in.readString();
        this.hVideoUrl = in.readString();
        this.vVideoUrl = in.readString();
        this.duration = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android uses this creator to unmarshal the outer record and arrays of it.
     */
    public static final Parcelable.Creator<AiDigitalHumanResource> CREATOR = new Parcelable.Creator<AiDigitalHumanResource>() {
        @Override
        public AiDigitalHumanResource createFromParcel(Parcel source) {
            return new AiDigitalHumanResource(source);
        }

        @Override
        public AiDigitalHumanResource[] newArray(int size) {
            return new AiDigitalHumanResource[size];
        }
    };
}

/*
 * A student points entry that is filled from JSON, Gson or a Parcel, and is shown through the
 * People interface. responseJson lets UserAchievement read the same text first and then fills this
 * class's own fields.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class StudentIntegral extends UserAchievement implements People, Serializable, Parcelable, JsonResponseCallback {
    public String student_id;
    public String avatar;
    public String name;
    public String total_points;
    public String cpt_url;
    public float progress;
    /**
     * The annotation and responseJson share one key constant, so the Gson path and the manual JSON
     * path read the same key.
     */
    @SerializedName(SPECIAL_APPROVE_POINTS)
    public float specialApprovePoints;

    public static final String SPECIAL_APPROVE_POINTS = "special_approve_points";

    @Override
    public String getStudentId() {
        return student_id;
    }

    @Override
    public String getAvatar(Context context) {
        // Context is not used; the stored avatar text passes through
        // ImageUrlRules.appendWidthOrDp, and the field itself is left unchanged.
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getName(Context context) {
        // A null or empty name falls back to the tiny_anonymous string resource, so callers always
        // get display text.
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    /**
     * progress is not read here and keeps its value. If the text is not a JSON object, the error
     * is caught and printed, and this class's fields stay as they were after the parent has
     * already run.
     */
    @Override
    public void responseJson(String result) {
        super.responseJson(result);
        try {
            JSONObject obj = new JSONObject(result);
            student_id = obj.optString("student_id");
            avatar = obj.optString("avatar");
            name = obj.optString("name");
            total_points = obj.optString("total_points");
            cpt_url = obj.optString("cpt_url");
            specialApprovePoints = NumberUtil.parseFloat(obj.optString(SPECIAL_APPROVE_POINTS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both output methods return null, so this type only reads JSON and never writes it.
     */
    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parent's data goes first, then seven own fields; the Parcel constructor must read them
     * in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.student_id);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.total_points);
        dest.writeString(this.cpt_url);
        dest.writeFloat(this.progress);
        dest.writeFloat(this.specialApprovePoints);
    }

    public StudentIntegral(Parcel in) {
        super(in);
        this.student_id = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.total_points = in.readString();
        this.cpt_url = in.readString();
        this.progress = in.readFloat();
        this.specialApprovePoints = in.readFloat();
    }

    public StudentIntegral() {
    }

    public static final Creator<StudentIntegral> CREATOR = new Creator<StudentIntegral>() {
        @Override
        public StudentIntegral createFromParcel(Parcel source) {
            return new StudentIntegral(source);
        }

        @Override
        public StudentIntegral[] newArray(int size) {
            return new StudentIntegral[size];
        }
    };
}

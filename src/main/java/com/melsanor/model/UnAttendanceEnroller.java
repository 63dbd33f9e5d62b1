/*
 * Models an enrolled student who has not submitted attendance, adapting raw string fields to the
 * IStudentDetail and People display methods. The context-free getters delegate to their Context
 * versions using the application instance. The name falls back to a localized anonymous label, and
 * the time line turns enroll_time, read as seconds, into a relative time followed by an enrolled
 * label. Parcel data holds the superclass part first, then seven strings of its own.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.TimeFormat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import java.io.Serializable;

public class UnAttendanceEnroller extends IStudentDetail implements Serializable, Parcelable, People {

    public String student_id;
    public String avatar;
    public String user_name;
    public String enroll_time;
    public String phone;
    public String email;
    public String remark;

    /**
     * The inherited status is set to "-1" only here; the Parcel constructor takes status from the
     * superclass data instead.
     */
    public UnAttendanceEnroller() {
        status = "-1";
    }

    @Override
    public boolean isEditInfo() {
        return false;
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getAvatar() {
        return getAvatar(XApplication.getInstance());
    }

    @Override
    public String getName(Context context) {
        // A null or empty user_name yields the localized anonymous label.
        return !TextUtils.isEmpty(user_name) ? user_name : context.getString(R.string.tiny_anonymous);
    }

    @Override
    public String getName() {
        return getName(XApplication.getInstance());
    }

    @Override
    public String getStudentId() {
        return student_id;
    }

    /**
     * The superclass always receives the name, but user_name changes only when both the new name
     * and the current user_name are non-empty, so an enroller with no user_name keeps showing as
     * anonymous.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(user_name)) {
            user_name = name;
        }
    }

    @Override
    public String getTimeString() {
        // A fixed label, resolved through XApplication.getTopContext rather than a passed context.
        return XApplication.getTopContext().getString(R.string.unsubmit_attendance);
    }

    @Override
    public String getAmount() {
        return "";
    }

    @Override
    public String getTime(Context context) {
        // enroll_time is parsed as seconds; a result of 0 gives an empty string. Example: "90"
        // becomes 90000 ms before relative formatting.
        long enrollTamp = NumberUtil.parseLong(enroll_time);
        if (enrollTamp == 0) {
            return "";
        }
        String time = TimeFormat.formatRelativeTime(context, enrollTamp * 1000);
        return time + "  " + context.getString(R.string.enroll_already);
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass part is written first, then the seven fields, matching the Parcel
     * constructor's super(in) call followed by its reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.student_id);
        dest.writeString(this.avatar);
        dest.writeString(this.user_name);
        dest.writeString(this.enroll_time);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.remark);
    }

    public UnAttendanceEnroller(Parcel in) {
        super(in);
        this.student_id = in.readString();
        this.avatar = in.readString();
        this.user_name = in.readString();
        this.enroll_time = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<UnAttendanceEnroller> CREATOR = new Creator<UnAttendanceEnroller>() {
        @Override
        public UnAttendanceEnroller createFromParcel(Parcel source) {
            return new UnAttendanceEnroller(source);
        }

        @Override
        public UnAttendanceEnroller[] newArray(int size) {
            return new UnAttendanceEnroller[size];
        }
    };
}

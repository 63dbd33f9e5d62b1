/*
 * Represents one student's check-in record for the sign-in list. It draws display data from a
 * StudentInfo and from a signInData list, where index 0 is read as the check-in time and index 1
 * as a name that overrides the student's own. Most getters return an empty string, null or -1 when
 * the source they need is absent. setName writes back to whichever source getName reads. Identity
 * depends only on id, and parceling layers this class's fields after the parent's.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.i18n.R;

import java.io.Serializable;
import java.util.List;

public class SessionInInfo extends IStudentDetail implements Serializable, Parcelable {

    public StudentInfo studentInfo;
    public String id;
    public String is_suspicious;
    public List<String> signInData;

    //备注名
    public String remark;

    public SessionInInfo() {

    }

    /**
     * Only the exact string "1" counts as suspicious. Null or any other value is false.
     */
    public boolean isSuspicious() {
        return "1".equals(is_suspicious);
    }

    /**
     * @return 签到时间
     */
    public String getTime() {
        if (signInData != null && signInData.size() > 0 && !TextUtils.isEmpty(signInData.get(0))) {
            return signInData.get(0);
        }
        return "";
    }

    @Override
    public String getTimeString() {
        // An empty time still fills the localized template, giving the label with a blank time.
        return XApplication.getContext().getString(R.string.In_Check, getTime());
    }

    @Override
    public String getAvatar() {
        if (studentInfo != null) {
            return studentInfo.getAvatar();
        }
        return "";
    }

    @Override
    public String getName() {
        // Name order: a non-empty signInData entry 1, then studentInfo.userName, then "".
        if (signInData != null && signInData.size() > 1 && !TextUtils.isEmpty(signInData.get(1))) {
            return signInData.get(1);
        }

        if (studentInfo != null) {
            return studentInfo.userName;
        }
        return "";
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // A null or empty name reaches only the parent. When it is set, the new name goes to the
        // same place getName would read from, so getName returns it afterwards. If neither source
        // exists, only the parent keeps it.
        if (!TextUtils.isEmpty(name)) {
            if (signInData != null && signInData.size() > 1 && !TextUtils.isEmpty(signInData.get(1))) {
                // Requires signInData to be a mutable list.
                signInData.set(1, name);
            } else if (studentInfo != null) {
                studentInfo.userName = name;
            }
        }
    }

    @Override
    public String getUserId() {
        return null != studentInfo ? studentInfo.user_id : null;
    }

    @Override
    public String getStudentId() {
        return null != studentInfo ? studentInfo.studentId : null;
    }

    public String getPhone() {
        return null != studentInfo ? studentInfo.phoneNumber : null;
    }

    public String getEmail() {
        return null != studentInfo ? studentInfo.email : null;
    }

    @Override
    public boolean isMyself() {
        return false;
    }

    @Override
    public String getAmount() {
        return "";
    }

    @Override
    public int getLevel() {
        // Returns -1 without studentInfo. Otherwise it returns the parsed user_level.
        return studentInfo != null ? NumberUtil.parseInt(studentInfo.user_level) : -1;
    }

    @Override
    public int getMedalRId() {
        if (studentInfo != null) {
            return ConstantDisplayUtil.getSmallMedalIconOf(studentInfo.user_medal);
        }
        return -1;
    }

    @Override
    public boolean isShowAchievement() {
        return studentInfo != null && "1".equals(studentInfo.show_user_level);
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String rename) {
        remark = rename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SessionInInfo that = (SessionInInfo) o;
        // Equality uses id alone, so two records that both have a null id are equal. hashCode
        // below uses the same field and gives 0 for a null id.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first because its Parcel constructor, called through super(in), reads
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.is_suspicious);
        dest.writeStringList(this.signInData);
        dest.writeParcelable(this.studentInfo, flags);
        dest.writeString(this.remark);
    }

    public SessionInInfo(Parcel in) {
        super(in);
        this.id = in.readString();
        this.is_suspicious = in.readString();
        // createStringArrayList pairs with writeStringList and gives back an ArrayList, which the
        // set in setName can modify.
        this.signInData = in.createStringArrayList();
        this.studentInfo = in.readParcelable(StudentInfo.class.getClassLoader());
        this.remark = in.readString();
    }

    public static final Creator<SessionInInfo> CREATOR = new Creator<SessionInInfo>() {
        @Override
        public SessionInInfo createFromParcel(Parcel source) {
            return new SessionInInfo(source);
        }

        @Override
        public SessionInInfo[] newArray(int size) {
            return new SessionInInfo[size];
        }
    };
}

package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A learner as an enroll or check-in list shows them: id, name, avatar, a time line, the amount
 * paid, a remark the teacher wrote (kept by the subclasses), and a status. Subclasses write their own fields to the Parcel
 * after these.
 */
public abstract class IStudentDetail extends UserAchievement implements Parcelable {

    private static final long serialVersionUID = 1L;

    public String status;
    /** The name as the teacher renamed the learner; subclasses fall back on their own name. */
    public String name;

    public IStudentDetail() {
    }

    protected IStudentDetail(Parcel in) {
        super(in);
        status = in.readString();
        name = in.readString();
    }

    public abstract String getStudentId();

    public abstract String getAvatar();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract String getTimeString();

    public abstract String getAmount();

    /** The user id the server knows the learner by: the student id. */
    public String getUserId() {
        return getStudentId();
    }

    public abstract String getRemark();

    public abstract void setRemark(String remark);

    /** Whether the teacher may edit the learner's info. */
    public boolean isEditInfo() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(status);
        dest.writeString(name);
    }
}

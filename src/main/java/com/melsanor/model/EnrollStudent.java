/*
 * Represents one student's enroll submission: identity, payment, expiry, audit and cancel data,
 * contact info and answered questions. Gson fills the fields through the SerializedName keys, and
 * the class overrides the IStudentDetail accessors so shared detail code reads enroll data, with
 * the submit time and avatar formatted on the way out. Parcel support writes the parent's state
 * first and then each field. The nested QuestionEntity carries one answered question and its
 * localized type label.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;
import com.melsanor.json.adapter.String2LongAdapter;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.List;

import app.common.TimeFormat;

public class EnrollStudent extends IStudentDetail implements Serializable, Parcelable {

    @SerializedName("username")
    public String username;
    @SerializedName("studentId")
    public String studentId;
    @SerializedName("submitTime")
    public int submitTime;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("amount")
    public String amount;

    @SerializedName("pay_time")
    public String payTime;
    @SerializedName("invalid_ts")
    public String invalidTs;
    @SerializedName("expiry_days")
    public String expiryDays;
    @SerializedName("expire_ts")
    public String expireTs;
    @SerializedName("audit_ts")
    public String auditTs;
    @SerializedName("allow_reject")
    public int allowReject;
    @SerializedName("cancel_reason")
    public String cancelReason;

    /**
     * Gson reads cancel_ts through String2LongAdapter rather than its default long handling.
     */
    @JsonAdapter(String2LongAdapter.class)
    @SerializedName("cancel_ts")
    public long cancelTs;

    public List<ContactInfo> contactInfo;


    public List<QuestionEntity> question;

    public EnrollStudent() {}

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getAvatar() {
        // The stored avatar passes through ImageUrlRules.appendWidthOrDp on each call; the field
        // itself keeps the raw value.
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    public long getTime() {
        // submitTime goes through NumberUtil.parseLong and is multiplied by 1000, so a submitTime
        // of 1500 gives 1500000.
        return NumberUtil.parseLong(submitTime) * 1000;
    }

    @Override
    public String getStudentId() {
        return studentId;
    }

    @Override
    public String getName() {
        return username;
    }

    @Override
    public void setName(String name) {
        // The parent is always updated, but username changes only for a non-empty name. Passing
        // null or "" leaves getName returning the old value.
        super.setName(name);
        if (!TextUtils.isEmpty(name)) {
            username = name;
        }
    }

    /** An enroll student has no remark: the detail page shows the remark row only for check-ins. */
    @Override
    public String getRemark() {
        return null;
    }

    @Override
    public void setRemark(String remark) {
    }

    @Override
    public String getTimeString() {
        // Formats getTime() to minutes with TimeFormat and inserts it into the enroll_student_time
        // string, resolved through XApplication's top context.
        return XApplication.getTopContext().getString(R.string.enroll_student_time, TimeFormat.formatDateTimeMinuteLocal(getTime()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnrollStudent that = (EnrollStudent) o;

        // Equality rests on studentId alone. Two entries with the same id match even if other
        // fields differ, and two with null ids are equal.
        return studentId != null ? studentId.equals(that.studentId) : that.studentId == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashes only studentId, giving 0 when it is null.
        return studentId != null ? studentId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, then each field in a fixed order. The Parcel constructor must
        // read in exactly this order, so a new field added here must be added there at the same
        // position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.studentId);
        dest.writeInt(this.submitTime);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.amount);
        dest.writeString(this.payTime);
        dest.writeString(this.invalidTs);
        dest.writeString(this.expiryDays);
        dest.writeString(this.expireTs);
        dest.writeString(this.auditTs);
        dest.writeInt(this.allowReject);
        dest.writeString(this.cancelReason);
        dest.writeLong(this.cancelTs);
        dest.writeTypedList(this.contactInfo);
        dest.writeTypedList(this.question);
    }

    public EnrollStudent(Parcel in) {
        // Reads the parent's part first, mirroring writeToParcel; any mismatch in order would
        // shift every later value.
        super(in);
        this.username = in.readString();
        this.studentId = in.readString();
        this.submitTime = in.readInt();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.amount = in.readString();
        this.payTime = in.readString();
        this.invalidTs = in.readString();
        this.expiryDays = in.readString();
        this.expireTs = in.readString();
        this.auditTs = in.readString();
        this.allowReject = in.readInt();
        this.cancelReason = in.readString();
        this.cancelTs = in.readLong();
        // The lists are rebuilt with each element type's CREATOR, so ContactInfo and
        // QuestionEntity must stay Parcelable with matching write and read logic.
        this.contactInfo = in.createTypedArrayList(ContactInfo.CREATOR);
        this.question = in.createTypedArrayList(QuestionEntity.CREATOR);
    }

    public static final Creator<EnrollStudent> CREATOR = new Creator<EnrollStudent>() {
        @Override
        public EnrollStudent createFromParcel(Parcel source) {
            return new EnrollStudent(source);
        }

        @Override
        public EnrollStudent[] newArray(int size) {
            return new EnrollStudent[size];
        }
    };

    /**
     * One answered question: its id, input type, title, and the answers given as strings.
     */
    public static class QuestionEntity implements Serializable, Parcelable {

        public String questionId;
        public String domType;
        public String questionTitle;
        public List<String> answerList;

        public String getTypeString(Context context) {
            // domType must be non-null, because a switch on a null String throws
            // NullPointerException. An unknown type such as "select" falls through and gives an
            // empty string.
            switch (domType) {
                case "radio":
                    return context.getString(R.string.questionnaire_single);
                case "checkbox":
                    return context.getString(R.string.questionnaire_multiple_name);
                case "textarea":
                    return context.getString(R.string.questionnaire_open);
                case "number":
                    return context.getString(R.string.questionnaire_num);
            }
            return "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.questionId);
            dest.writeString(this.domType);
            dest.writeString(this.questionTitle);
            // The answers are written as a string list and read back with createStringArrayList,
            // in the same position as here.
            dest.writeStringList(this.answerList);
        }

        public QuestionEntity() {}

        public QuestionEntity(Parcel in) {
            this.questionId = in.readString();
            this.domType = in.readString();
            this.questionTitle = in.readString();
            this.answerList = in.createStringArrayList();
        }

        public static final Creator<QuestionEntity> CREATOR = new Creator<QuestionEntity>() {
            @Override
            public QuestionEntity createFromParcel(Parcel source) {
                return new QuestionEntity(source);
            }

            @Override
            public QuestionEntity[] newArray(int size) {
                return new QuestionEntity[size];
            }
        };
    }
}

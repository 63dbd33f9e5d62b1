package com.melsanor.activity.session.normal.edit.enroll.api.bean;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;

import java.io.Serializable;

/**
 * A course's enrolment as the enroll-info API sends it: whether it is open, whether applicants
 * are approved automatically, where the course came from (source_mark), when the course expires,
 * how much of the user quota is left, and the enrolment's setup. The setup's numbers come as text,
 * which the screens parse.
 */
public class EnrollInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    @SerializedName("auto_check")
    private String autoCheck;
    @SerializedName("source_mark")
    private String sourceMark;
    @SerializedName("course_expire_time")
    private long courseExpireTime;
    /** -1 when the course has no user quota. */
    @SerializedName("remain_user_quota")
    private int remainUserQuota = -1;
    private Setup setup;

    public String getStatus() {
        return status;
    }

    public String getAutoCheck() {
        return autoCheck;
    }

    public String getSourceMark() {
        return sourceMark;
    }

    public long getCourseExpireTime() {
        return courseExpireTime;
    }

    public int getRemainUserQuota() {
        return remainUserQuota;
    }

    public Setup getSetup() {
        return setup;
    }

    /**
     * The enrolment's settings: fee, open times, quota (and the most the purchase allows), whether
     * applicants may cancel and whether an enrolment expires after some days.
     */
    public static class Setup implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("switch_status")
        private String switchStatus;
        private String amount;
        @SerializedName("begin_time")
        private String beginTime;
        @SerializedName("end_time")
        private String endTime;
        @SerializedName("user_quota")
        private String userQuota;
        @SerializedName("max_user_quota")
        private String maxUserQuota;
        @JsonAdapter(BinStr2BooleanAdapter.class)
        @SerializedName("allow_cancel")
        public boolean isAllowEnrollCancel;
        @JsonAdapter(BinStr2BooleanAdapter.class)
        @SerializedName("enable_expiry")
        public boolean enableExpiry;
        @SerializedName("expiry_days")
        public String expiryDays;

        public String getSwitchStatus() {
            return switchStatus;
        }

        public String getAmount() {
            return amount;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getUserQuota() {
            return userQuota;
        }

        public String getMaxUserQuota() {
            return maxUserQuota;
        }
    }
}

/*
 * Records a participation status together with acceptance and refusal timestamps, with predicates
 * that read meaning out of those values. Instances can be refreshed in place by copying from
 * another instance, and travel via Serializable or Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: status int, then accept long, then refuse long.
 */
package com.melsanor.bean.submit;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @remark 提交时间
 */
public class SubmissionTimeBean implements Serializable, Parcelable {

    /**
     * -1 marks a status not yet received; isObtainStatus checks for it.
     */
    public int participate_status = -1;//申请状态
    public long accept_submission_time; //通过数据时间
    public long refuse_submission_time; //拒绝数据时间

    public SubmissionTimeBean() {

    }

    public long getAccept_submission_time() {
        return accept_submission_time;
    }

    public int getParticipate_status() {
        return participate_status;
    }

    public long getRefuse_submission_time() {
        return refuse_submission_time;
    }

    public boolean isDataAvailable() {
        // True once either timestamp is nonzero; both at 0 count as no data.
        return accept_submission_time != 0 || refuse_submission_time != 0;
    }

    public boolean isObtainStatus() {
        return participate_status != -1;
    }

    public boolean isSubmitStatus() {
        // Only 1 and 3 block submission; every other value, including the unset -1, returns true,
        // e.g. status 2 gives true and status 3 gives false.
        return participate_status != 1
                && participate_status != 3;
    }

    public void responseParticipateStatus(SubmissionTimeBean practiceStatusBean) {
        // A null source is ignored; otherwise all three fields are overwritten together, including
        // with zeros or -1.
        if (practiceStatusBean != null) {
            accept_submission_time = practiceStatusBean.getAccept_submission_time();
            refuse_submission_time = practiceStatusBean.getRefuse_submission_time();
            participate_status = practiceStatusBean.getParticipate_status();
        }
    }


    public void setAccept_submission_time(long accept_submission_time) {
        this.accept_submission_time = accept_submission_time;
    }

    public void setParticipate_status(int participate_status) {
        this.participate_status = participate_status;
    }

    public void setRefuse_submission_time(long refuse_submission_time) {
        this.refuse_submission_time = refuse_submission_time;
    }

    @Override
    public String toString() {
        return "SubmitTimeBean{" +
                "participate_status=" + participate_status +
                ", accept_submission_time=" + accept_submission_time +
                ", refuse_submission_time=" + refuse_submission_time +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the reads in the Parcel constructor.
        dest.writeInt(this.participate_status);
        dest.writeLong(this.accept_submission_time);
        dest.writeLong(this.refuse_submission_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SubmissionTimeBean(Parcel in) {
        this.participate_status = in.readInt();
        this.accept_submission_time = in.readLong();
        this.refuse_submission_time = in.readLong();
    }

    public static final Creator<SubmissionTimeBean> CREATOR = new Creator<SubmissionTimeBean>() {
        @Override
        public SubmissionTimeBean createFromParcel(Parcel source) {
            return new SubmissionTimeBean(source);
        }

        @Override
        public SubmissionTimeBean[] newArray(int size) {
            return new SubmissionTimeBean[size];
        }
    };
}

/*
 * Holds one course-participation entry, filled by Gson from the SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * same fields in the same order. learnStatus, sessionSetup and setup are not written, so they come
 * back as defaults after a parcel round trip. toGroupData turns an entry into a GroupData whose
 * GroupInfo carries the identifying and sharing fields, and the type checks compare against
 * GroupInfo.Type values.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.melsanor.bean.annotation.LearnStatus;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 课程参与信息
 */
public class GroupParticipateBean implements Serializable, Parcelable {
    /**
     * 头像
     */
    @SerializedName("show_pic")
    public String showPic;
    @SerializedName("session_num")
    public String sessionNum;
    /**
     * 课程标题
     */
    @SerializedName("group_title")
    public String groupTitle;
    /**
     * 参与人数
     */
    @SerializedName("participate")
    public String participate;
    /**
     * 课程id
     */
    @SerializedName("group_id")
    public String groupId;
    /**
     * 访问码
     */
    @SerializedName("access_code")
    public String accessCode;
    /**
     * 课程链接
     */
    @SerializedName("group_url")
    public String groupUrl;
    /**
     * 课程二维码
     */
    @SerializedName("share_qrc")
    public String shareQrc;
    /**
     * 卡片样式
     */
    @SerializedName("share_card_view")
    public String shareCardView;
    /**
     * 课程相关老师
     */
    @SerializedName("cooperator_list")
    public ArrayList<CooperateMember> cooperatorList;
    /**
     * 自己参与课程的时间
     */
    @SerializedName("participant_time")
    public String participantTime;
    /**
     * 课程完成率
     */
    @SerializedName("finish_ratio")
    public String finishRatio;
    /**
     * 课程是否被收藏
     */
    public boolean isFavorite;
    /**
     * sessionId
     */
    @SerializedName("session_id")
    public String sessionId;
    /**
     * sessionTitle
     */
    @SerializedName("session_title")
    public String sessionTitle;
    /**
     * sessionType
     */
    @SerializedName("session_type")
    public int sessionType;
    @SerializedName("is_single_section_session")
    @JsonAdapter(BinStr2BooleanAdapter.class)
    public boolean isSingleSectionSession;
    /**
     * Holds GroupInfo.Type values. It is read only by isNonStandardCourse, isAGL, isUdemy and
     * toGroupData.
     */
    @SerializedName("type")
    private int type;
    /**
     * 详见{@link com.melsanor.bean.annotation.LearnStatus LearnStatus}
     */
    @SerializedName("learn_status")
    @LearnStatus
    public int learnStatus;

    /**
     * 试用期
     */
    @SerializedName("trial_status")
    public int trialStatus;

    /**
     * 参与状态
     */
    @SerializedName("user_enrolled")
    public int userEnrolled;

    /**
     * 报名状态
     */
    @SerializedName("enrollStatus")
    public int enrollStatus;

    @SerializedName("session_setup")
    public SessionSetup sessionSetup;

    @SerializedName("setup")
    public GroupSetup setup;


    /**
     * Reads must follow the exact order of writeToParcel; moving or adding one read shifts every
     * later field. Booleans travel as a byte, where nonzero means true.
     */
    public GroupParticipateBean(Parcel in) {
        showPic = in.readString();
        sessionNum = in.readString();
        groupTitle = in.readString();
        participate = in.readString();
        groupId = in.readString();
        accessCode = in.readString();
        groupUrl = in.readString();
        shareQrc = in.readString();
        shareCardView = in.readString();
        // Uses CooperateMember.CREATOR to match the writeTypedList call on the write side.
        cooperatorList = in.createTypedArrayList(CooperateMember.CREATOR);
        participantTime = in.readString();
        finishRatio = in.readString();
        isFavorite = in.readByte() != 0;
        sessionId = in.readString();
        sessionTitle = in.readString();
        sessionType = in.readInt();
        isSingleSectionSession = in.readByte() != 0;
        trialStatus = in.readInt();
        userEnrolled = in.readInt();
        enrollStatus = in.readInt();
        type = in.readInt();
    }

    /**
     * Parcelable requires this field, and Android looks it up by the name CREATOR to rebuild
     * instances and arrays.
     */
    public static final Creator<GroupParticipateBean> CREATOR
            = new Creator<GroupParticipateBean>() {
        @Override
        public GroupParticipateBean createFromParcel(Parcel in) {
            return new GroupParticipateBean(in);
        }

        @Override
        public GroupParticipateBean[] newArray(int size) {
            return new GroupParticipateBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Entries match on groupId, sessionId and isSingleSectionSession only, the same three
        // fields hashCode combines. The same course with a different session is therefore a
        // different entry.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GroupParticipateBean that = (GroupParticipateBean) o;
        return this.isSingleSectionSession == that.isSingleSectionSession
                && Objects.equals(groupId, that.groupId)
                && Objects.equals(sessionId, that.sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, sessionId, isSingleSectionSession);
    }

    /**
     * 获取课程类型展示的文案
     */
    public String getSessionTypeName(Context context) {
        // There are three cases. With no setup, sessionType is used with 0. With a setup whose
        // typeName is empty, sessionType is used with homeworkType parsed as an int. Otherwise
        // typeName is returned as is, so a typeName of "Quiz" wins over any sessionType.
        if (sessionSetup == null) {
            return ElementType.typeToTitle(context, sessionType, 0);
        }
        if (TextUtils.isEmpty(sessionSetup.typeName)) {
            return ElementType.typeToTitle(
                context,
                sessionType,
                NumberUtil.parseInt(sessionSetup.homeworkType)
            );
        }
        return sessionSetup.typeName;
    }

    /**
     * 获取当前课程所属分组
     */
    public GroupData toGroupData() {
        // Builds a fresh GroupInfo holding only the fields this entry knows; the rest stay at
        // their defaults. setup is the same object, not a copy, so a change made through either
        // side shows in both. type is copied so the GroupInfo type checks give the same answers as
        // this bean.
        GroupData groupData = new GroupData();
        GroupInfo groupInfo = new GroupInfo();
        groupData.groupInfo = groupInfo;
        groupInfo.groupId = groupId;
        groupInfo.groupTitle = groupTitle;
        groupInfo.accessCode = accessCode;
        groupInfo.share_card_view = shareCardView;
        groupInfo.shareUrl = groupUrl;
        groupInfo.shareQrc = shareQrc;
        groupInfo.headImg = showPic;
        groupInfo.setup = setup;
        groupInfo.trialStatus = trialStatus;
        groupInfo.type = type;
        return groupData;
    }

    public boolean isNonStandardCourse() {
        // Strictly greater than OJT (2). AGL 3, UDEMY 4, COMPLIANCE 5 and any higher value count
        // as non-standard; NORMAL and OJT do not.
        return type > GroupInfo.Type.OJT;
    }

    /**
     * 是否 AGL 课
     */
    public boolean isAGL() {
        return type == GroupInfo.Type.AGL;
    }

    /**
     * 是否从 UDEMY 导入课程
     */
    public boolean isUdemy() {
        return type == GroupInfo.Type.UDEMY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(showPic);
        dest.writeString(sessionNum);
        dest.writeString(groupTitle);
        dest.writeString(participate);
        dest.writeString(groupId);
        dest.writeString(accessCode);
        dest.writeString(groupUrl);
        dest.writeString(shareQrc);
        dest.writeString(shareCardView);
        dest.writeTypedList(cooperatorList);
        dest.writeString(participantTime);
        dest.writeString(finishRatio);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeString(sessionId);
        dest.writeString(sessionTitle);
        dest.writeInt(sessionType);
        dest.writeByte(isSingleSectionSession ? (byte) 1 : 0);
        dest.writeInt(trialStatus);
        dest.writeInt(userEnrolled);
        dest.writeInt(enrollStatus);
        dest.writeInt(type);
    }

    /**
     * Per-session display settings. A non-empty typeName overrides the title derived from
     * sessionType and homeworkType.
     */
    public static class SessionSetup {
        @SerializedName("homework_type")
        public String homeworkType;

        @SerializedName("type_name")
        public String typeName;
    }
}

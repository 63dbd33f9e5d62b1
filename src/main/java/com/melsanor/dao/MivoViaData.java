/*
 * Holds one AI video check record and moves it two ways. MivoViaDataDao saves and loads it through
 * the getters, the setters and the no-argument constructor. Android's Parcelable mechanism copies
 * it between components through writeToParcel and the Parcel constructor. The no-argument
 * constructor stamps the current version type and teacher id, and getHomeworkAiScore parses the
 * stored score JSON on each call.
 */
package com.melsanor.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.JsonUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.constants.UserConfig;

import java.util.List;

/**
 * AI视频检测的数据
 */
public class MivoViaData implements Parcelable {

    /**
     * Persisted through MivoViaDataDao and passed between components as a Parcelable. A new field
     * needs a column, a bind, a read, and a parcel read and write, all in the same position.
     */
    public Long id;

    /**
     * Boxed, so that both the parcel and the database can hold no version type; each writer
     * records null as a marker instead of a value.
     */
    public @VersionTypeHelper.VersionType
    Integer versionType;
    public String userId;
    public String parentId;
    public String elementId;
    /**
     * 是否为本地视频
     */
    public boolean isLocalVideo;
    public String title;
    public String videoLocalPath;

    /**
     * 视频封面列表
     */
    public List<String> coverArray;

    /**
     * 视频的封面
     */
    public String selectImgUrl;

    /**
     * AI统计文件路径
     */
    public String aiStatisticFilePath;

    /**
     * aiScore的JSON
     */
    public String aiScoreJson;

    /**
     * 讲话人数
     */
    public int speakerNum;

    /**
     * asr类型
     */
    public int asrType;

    /**
     * 课件记录文件路径
     */
    public String slideRecordPath;

    /**
     * Objects built here start with the current version type and teacher id; a DAO read replaces
     * both, so a NULL VERSION_TYPE or USER_ID column leaves null rather than these defaults.
     */
    public MivoViaData() {
        versionType = VersionTypeHelper.getVersionType();
        userId = UserConfig.getTeacherId();
    }

    public MivoViaData(Parcel in) {
        // For nullable boxed values, a leading byte says whether a value follows: 0 means null
        // with nothing after it, 1 means a long follows, matching the pair writeToParcel writes.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            versionType = null;
        } else {
            versionType = in.readInt();
        }
        userId = in.readString();
        parentId = in.readString();
        elementId = in.readString();
        // The boolean travels as a single byte, and any non-zero byte reads as true.
        isLocalVideo = in.readByte() != 0;
        title = in.readString();
        videoLocalPath = in.readString();
        // Pairs with writeStringList; a list written as null comes back as null, not as an empty
        // list.
        coverArray = in.createStringArrayList();
        selectImgUrl = in.readString();
        aiStatisticFilePath = in.readString();
        aiScoreJson = in.readString();
        // Primitive ints carry no null flag and are read as plain values.
        speakerNum = in.readInt();
        asrType = in.readInt();
        slideRecordPath = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only the 0 marker; id 42 writes byte 1 and then the long 42, which the
        // Parcel constructor reads back in that order.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (versionType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(versionType);
        }
        dest.writeString(userId);
        dest.writeString(parentId);
        dest.writeString(elementId);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (isLocalVideo ? 1 : 0));
        dest.writeString(title);
        dest.writeString(videoLocalPath);
        dest.writeStringList(coverArray);
        dest.writeString(selectImgUrl);
        dest.writeString(aiStatisticFilePath);
        dest.writeString(aiScoreJson);
        dest.writeInt(speakerNum);
        dest.writeInt(asrType);
        dest.writeString(slideRecordPath);
    }

    /**
     * Android rebuilds single instances and arrays from a Parcel through CREATOR; each instance
     * comes from the Parcel constructor.
     */
    public static final Creator<MivoViaData> CREATOR = new Creator<MivoViaData>() {
        @Override
        public MivoViaData createFromParcel(Parcel in) {
            return new MivoViaData(in);
        }

        @Override
        public MivoViaData[] newArray(int size) {
            return new MivoViaData[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getVersionType() {
        return this.versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getElementId() {
        return this.elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    /**
     * MivoViaDataDao calls this getter by name for the IS_LOCAL_VIDEO column.
     */
    public boolean getIsLocalVideo() {
        return this.isLocalVideo;
    }

    public void setIsLocalVideo(boolean isLocalVideo) {
        this.isLocalVideo = isLocalVideo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoLocalPath() {
        return this.videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public List<String> getCoverArray() {
        return this.coverArray;
    }

    public void setCoverArray(List<String> coverArray) {
        this.coverArray = coverArray;
    }

    public String getSelectImgUrl() {
        return this.selectImgUrl;
    }

    public void setSelectImgUrl(String selectImgUrl) {
        this.selectImgUrl = selectImgUrl;
    }

    public String getAiStatisticFilePath() {
        return this.aiStatisticFilePath;
    }

    public void setAiStatisticFilePath(String aiStatisticFilePath) {
        this.aiStatisticFilePath = aiStatisticFilePath;
    }

    public String getAiScoreJson() {
        return this.aiScoreJson;
    }

    public void setAiScoreJson(String aiScoreJson) {
        this.aiScoreJson = aiScoreJson;
    }

    public int getSpeakerNum() {
        return this.speakerNum;
    }

    public void setSpeakerNum(int speakerNum) {
        this.speakerNum = speakerNum;
    }

    public int getAsrType() {
        return this.asrType;
    }

    public void setAsrType(int asrType) {
        this.asrType = asrType;
    }

    public String getSlideRecordPath() {
        return this.slideRecordPath;
    }

    public void setSlideRecordPath(String slideRecordPath) {
        this.slideRecordPath = slideRecordPath;
    }

    /**
     * Parses aiScoreJson again on every call, so changes made to the returned object are not
     * written back into aiScoreJson.
     */
    public HomeworkAiScore getHomeworkAiScore() {
        return JsonUtil.Json2Object(aiScoreJson, HomeworkAiScore.class);
    }
}

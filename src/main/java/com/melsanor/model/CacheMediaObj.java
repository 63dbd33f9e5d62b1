package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The media attached to a question: type 1 image, 2 audio, 3 video; its url, the local file of a
 * downloaded audio, durations in milliseconds, and whether the media can still be played.
 */
public class CacheMediaObj implements NormalAudio, Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    public int mediaType;
    public String mediaUrl;
    public String filePath;
    public Long audioDuration;
    public String videoDuration;
    public String videoCoverUrl;
    public int itemPosition;
    public boolean mediaStatus = true;

    public CacheMediaObj() {
    }

    protected CacheMediaObj(Parcel in) {
        mediaType = in.readInt();
        mediaUrl = in.readString();
        filePath = in.readString();
        audioDuration = (Long) in.readValue(Long.class.getClassLoader());
        videoDuration = in.readString();
        videoCoverUrl = in.readString();
        itemPosition = in.readInt();
        mediaStatus = in.readByte() != 0;
    }

    @Override
    public long getDuration() {
        return audioDuration == null ? 0 : audioDuration;
    }

    @Override
    public String getVoiceUrl() {
        if (filePath != null && new java.io.File(filePath).exists()) {
            return filePath;
        }
        return mediaUrl;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(mediaUrl);
        dest.writeString(filePath);
        dest.writeValue(audioDuration);
        dest.writeString(videoDuration);
        dest.writeString(videoCoverUrl);
        dest.writeInt(itemPosition);
        dest.writeByte((byte) (mediaStatus ? 1 : 0));
    }

    public static final Creator<CacheMediaObj> CREATOR = new Creator<CacheMediaObj>() {
        @Override
        public CacheMediaObj createFromParcel(Parcel source) {
            return new CacheMediaObj(source);
        }

        @Override
        public CacheMediaObj[] newArray(int size) {
            return new CacheMediaObj[size];
        }
    };
}

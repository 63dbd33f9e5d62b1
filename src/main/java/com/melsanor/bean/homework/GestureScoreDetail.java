/*
 * Stores one gesture evaluation result. Its fields map from JSON names through Gson annotations,
 * and it can also travel between components as a Parcel. Only duration, id, pass and skip carry
 * @Expose, so a Gson set to exclude fields without @Expose would skip the name, practice data,
 * video URL and cover images. The Parcel constructor reads the eight fields in the order
 * writeToParcel writes them: primitives first, then the strings, then the image list.
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 手势评测 (评测详细信息的Bean)
 */
public class GestureScoreDetail implements Serializable, Parcelable {

    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("pass")
    private int pass;

    @Expose
    @SerializedName("skip")
    private int skip;


    /**
     * 从后台得到的手势名
     */
    @SerializedName("name")
    private String name;

    /**
     * Practice data is kept as a raw string; this bean does not parse it.
     */
    @SerializedName("gesture_practice_data")
    private String practiceData;

    @SerializedName("gesture_preview_video")
    private String videoUrl;

    /**
     * Cover image URLs. getImgUrl uses only the first one.
     */
    @SerializedName("gesture_cover_images")
    private List<String> gestureImages;

    /**
     * Builds a partial record. duration, pass and skip stay 0, and practiceData and videoUrl stay
     * null until their setters are called.
     */
    public GestureScoreDetail(long id, String name, List<String> imgArr) {
        this.id = id;
        this.name = name;
        this.gestureImages = imgArr;
    }

    @NonNull
    public String getImgUrl() {
        return gestureImages != null && !gestureImages.isEmpty() ? gestureImages.get(0) : "";
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public int getPass() {
        return pass;
    }

    public int getSkip() {
        return skip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPracticeData() {
        return practiceData;
    }

    public void setPracticeData(String practiceData) {
        this.practiceData = practiceData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getGestureImages() {
        return gestureImages;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGestureImages(List<String> gestureImages) {
        this.gestureImages = gestureImages;
    }

    /**
     * Numeric values are quoted too, e.g. duration='30', so this output is for logging and is not
     * JSON.
     */
    @Override
    public String toString() {
        return "GestureScoreDetail{" +
                "duration='" + duration + '\'' +
                ", id='" + id + '\'' +
                ", pass='" + pass + '\'' +
                ", skip='" + skip + '\'' +
                ", name='" + name + '\'' +
                ", practiceData='" + practiceData + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", gestureImages=" + gestureImages +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads must follow int, long, int, int in this same order. A mismatch would shift every
        // later value, including the strings.
        dest.writeInt(this.duration);
        dest.writeLong(this.id);
        dest.writeInt(this.pass);
        dest.writeInt(this.skip);
        dest.writeString(this.name);
        dest.writeString(this.practiceData);
        dest.writeString(this.videoUrl);
        dest.writeStringList(this.gestureImages);
    }

    public GestureScoreDetail(Parcel in) {
        this.duration = in.readInt();
        this.id = in.readLong();
        this.pass = in.readInt();
        this.skip = in.readInt();
        this.name = in.readString();
        this.practiceData = in.readString();
        this.videoUrl = in.readString();
        // A null image list comes back as null, which getImgUrl already handles.
        this.gestureImages = in.createStringArrayList();
    }

    public static final Parcelable.Creator<GestureScoreDetail> CREATOR = new Parcelable.Creator<GestureScoreDetail>() {
        @Override
        public GestureScoreDetail createFromParcel(Parcel source) {
            return new GestureScoreDetail(source);
        }

        @Override
        public GestureScoreDetail[] newArray(int size) {
            return new GestureScoreDetail[size];
        }
    };
}

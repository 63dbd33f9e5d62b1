/*
 * Carries the options for opening the audio-creation screen as a Parcelable, so they can travel
 * inside an Intent or Bundle. The no-argument constructor supplies defaults. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is the hook Android uses to rebuild instances, so any new field must be written
 * and read at matching positions.
 */
package com.melsanor.activity.session.tiny.edit.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.dao.TinyCourse;

import java.util.ArrayList;

public class AudioCreateIntentBundle implements Parcelable {

    /**
     * 跳转到引导页
     */
    public boolean gotoGuide;

    public TinyCourse tinyCourse;
    public LimitParameterBean limitParameterBean;

    public String groupId;
    public String parentId;
    public String elementId;

    public int index;
    public boolean isHomework;
    // 状态
    public int state;

    public String imgUrl;
    public ArrayList<String> selectImgUrls;
    public int imgState;

    public ArrayList<String> homeworkImgUrls;

    /**
     * Defaults are: no guide, an empty TinyCourse, index -1, state 0, imgState 1 and an empty
     * image selection. groupId, parentId, elementId, imgUrl, limitParameterBean and
     * homeworkImgUrls stay null.
     */
    public AudioCreateIntentBundle() {
        gotoGuide = false;
        tinyCourse = new TinyCourse();
        index = -1;
        isHomework = false;
        state = 0;
        selectImgUrls = new ArrayList<>();
        imgState = 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.parentId);
        dest.writeString(this.elementId);
        dest.writeInt(this.index);
        dest.writeInt(this.state);
        dest.writeParcelable(this.tinyCourse, flags);
        dest.writeByte(this.gotoGuide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHomework ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.limitParameterBean, flags);
        dest.writeStringList(this.homeworkImgUrls);
        dest.writeString(this.imgUrl);
        dest.writeStringList(this.selectImgUrls);
        dest.writeInt(this.imgState);
    }

    /**
     * The read order must mirror writeToParcel exactly, or every later value shifts. A null string
     * list that writeStringList wrote comes back null from createStringArrayList, so a null
     * homeworkImgUrls stays null after the round trip.
     */
    public AudioCreateIntentBundle(Parcel in) {
        this.groupId = in.readString();
        this.parentId = in.readString();
        this.elementId = in.readString();
        this.index = in.readInt();
        this.state = in.readInt();
        this.tinyCourse = in.readParcelable(TinyCourse.class.getClassLoader());
        this.gotoGuide = in.readByte() != 0;
        this.isHomework = in.readByte() != 0;
        this.limitParameterBean = in.readParcelable(LimitParameterBean.class.getClassLoader());
        this.homeworkImgUrls = in.createStringArrayList();
        this.imgUrl = in.readString();
        this.selectImgUrls = in.createStringArrayList();
        this.imgState = in.readInt();
    }

    /**
     * Required by Parcelable; it builds each instance through the Parcel constructor.
     */
    public static final Creator<AudioCreateIntentBundle> CREATOR = new Creator<AudioCreateIntentBundle>() {
        @Override
        public AudioCreateIntentBundle createFromParcel(Parcel source) {
            return new AudioCreateIntentBundle(source);
        }

        @Override
        public AudioCreateIntentBundle[] newArray(int size) {
            return new AudioCreateIntentBundle[size];
        }
    };
}

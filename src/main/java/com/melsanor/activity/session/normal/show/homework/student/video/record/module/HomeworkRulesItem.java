package com.melsanor.activity.session.normal.show.homework.student.video.record.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rule shown while a homework video is recorded (passed as the "homework_rules" list):
 * itemType 1 is a text rule (txt, e.g. the duration limits); itemType 2 is a slide to present,
 * the resource resourceId with its picture (imgUrl, imgThumbUrl its thumbnail).
 */
public class HomeworkRulesItem implements Parcelable {
    public int itemType;
    public String txt;
    public String resourceId;
    public String imgUrl;
    public String imgThumbUrl;

    public HomeworkRulesItem(int itemType) {
        this.itemType = itemType;
    }

    protected HomeworkRulesItem(Parcel in) {
        itemType = in.readInt();
        txt = in.readString();
        resourceId = in.readString();
        imgUrl = in.readString();
        imgThumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeString(txt);
        dest.writeString(resourceId);
        dest.writeString(imgUrl);
        dest.writeString(imgThumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeworkRulesItem> CREATOR = new Creator<HomeworkRulesItem>() {
        @Override
        public HomeworkRulesItem createFromParcel(Parcel in) {
            return new HomeworkRulesItem(in);
        }

        @Override
        public HomeworkRulesItem[] newArray(int size) {
            return new HomeworkRulesItem[size];
        }
    };
}

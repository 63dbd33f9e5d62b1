/*
 * Models one photo item identified by the string id, which is all that equals and hashCode
 * compare. Picture URLs live in one of two PhotoUrl slots; getPhotoUrl prefers photoUrl, and
 * getTinyExplainPhoto chooses between that URL data and the local path. The static helpers compute
 * the next photo_index and show_index for a list. clone deep-copies both PhotoUrl slots, and
 * writeToParcel and PhotoResult(Parcel) share one fixed field order.
 */
package com.melsanor.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.List;

import app.util.screen.ScreenUtil;

public class PhotoResult extends UserAchievement implements Serializable, Parcelable, Cloneable {
    private static final long serialVersionUID = 1;
    public static final String[] CORRECT_PARAMS = {"photoUrl", "photo_url"};

    public int photoId;
    public String id;//为了去重,必须唯一标示
    public String session_id;
    public String photo_title;
    /**
     * Both slots hold the same kind of data; getPhotoUrl reads photoUrl first and falls back to
     * photo_url.
     */
    private PhotoUrl photoUrl;
    private PhotoUrl photo_url;
    public int photo_index;
    public int show_index;

    public int teacher_id;
    public int likenumber;//喜欢数量
    public int dislikenumber;//不喜欢数量
    public int teacher_like;//老师是否赞过
    public int teacher_unlike;//老师是否不喜欢过

    public boolean isUploadSucc = true;
    public boolean isUploadFail;
    public long createTime;
    public String status;

    public String student_id;
    public String nickname;
    public String avatar;
    public String headimgurl;
    public boolean isClickState;
    public int photoPraise;//点赞

    public String path; // 本地存储路径

    public PhotoResult(String id) {
        super();
        this.id = id;
    }


    public PhotoResult() {
    }

    public static int getMaxPhotoIndex(List<PhotoResult> mList) {
        // Reads only the last element rather than scanning, so the list should be ordered by
        // photo_index; e.g. a last photo_index of 4 gives 5, and a null or empty list gives 1.
        return (mList == null || mList.size() == 0) ? 1 : mList.get(mList.size() - 1).photo_index + 1;
    }

    public static int getMaxShowIndex(List<PhotoResult> mList) {
        // Counts elements instead of reading indexes: three items give 4, and a null or empty list
        // gives 1.
        return (mList == null || mList.size() == 0) ? 1 : mList.size() + 1;
    }

    public void clearPhotoUrl() {
        // With both slots cleared, getPhotoUrl returns null and getTinyExplainPhoto falls back to
        // path.
        photoUrl = photo_url = null;
    }

    @Override
    public Object clone() {
        PhotoResult newPR = null;
        try {
            // super.clone copies fields shallowly, so each non-null PhotoUrl is cloned separately
            // to keep the copies independent; if anything throws, the stack trace is printed and
            // newPR is returned as it stands, null when super.clone itself failed.
            newPR = (PhotoResult) super.clone();
            if (newPR.photo_url != null) {
                newPR.photo_url = (PhotoUrl) newPR.photo_url.clone();
            }
            if (newPR.photoUrl != null) {
                newPR.photoUrl = (PhotoUrl) newPR.photoUrl.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return ImageUrlRules.appendWidthOrDp(avatar,true);
    }

    public PhotoUrl getPhotoUrl() {
        // photoUrl wins whenever it is set; e.g. with only photo_url filled, photo_url is
        // returned.
        if(photoUrl == null){
            return photo_url;
        }else{
            return photoUrl;
        }
    }

    public String getTinyExplainPhoto(Activity activity) {
        PhotoUrl p = getPhotoUrl();
        // With no URL data the local path is used. Otherwise a non-empty source is returned as is;
        // failing that, a non-empty thumb goes to ImageUrlRules.appendWidthUrl with the Activity's
        // screen width; if both are empty the result is null, even when path is set.
        if (p == null) {
            return path;
        }
        if (!TextUtils.isEmpty(p.source)) {
            return p.source;
        } else if (!TextUtils.isEmpty(p.thumb)) {
            return ImageUrlRules.appendWidthUrl(p.thumb, ScreenUtil.getScreenWidth(activity));
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass instance never equals a PhotoResult; two
        // items with null ids are equal.
        if (o == null || getClass() != o.getClass()) return false;

        PhotoResult that = (PhotoResult) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: only id counts, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.photoId);
        dest.writeString(this.id);
        dest.writeString(this.session_id);
        dest.writeString(this.photo_title);
        // Booleans go in as one byte each and the two PhotoUrl slots as nested parcelables;
        // PhotoResult(Parcel) must read these 24 values in this same order.
        dest.writeParcelable(this.photoUrl, flags);
        dest.writeParcelable(this.photo_url, flags);
        dest.writeInt(this.photo_index);
        dest.writeInt(this.show_index);
        dest.writeInt(this.teacher_id);
        dest.writeInt(this.likenumber);
        dest.writeInt(this.dislikenumber);
        dest.writeInt(this.teacher_like);
        dest.writeInt(this.teacher_unlike);
        dest.writeByte(this.isUploadSucc ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploadFail ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeString(this.status);
        dest.writeString(this.student_id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.headimgurl);
        dest.writeByte(this.isClickState ? (byte) 1 : (byte) 0);
        dest.writeInt(this.photoPraise);
        dest.writeString(this.path);
    }

    public PhotoResult(Parcel in) {
        this.photoId = in.readInt();
        this.id = in.readString();
        this.session_id = in.readString();
        this.photo_title = in.readString();
        this.photoUrl = in.readParcelable(PhotoUrl.class.getClassLoader());
        this.photo_url = in.readParcelable(PhotoUrl.class.getClassLoader());
        this.photo_index = in.readInt();
        this.show_index = in.readInt();
        this.teacher_id = in.readInt();
        this.likenumber = in.readInt();
        this.dislikenumber = in.readInt();
        this.teacher_like = in.readInt();
        this.teacher_unlike = in.readInt();
        this.isUploadSucc = in.readByte() != 0;
        this.isUploadFail = in.readByte() != 0;
        this.createTime = in.readLong();
        this.status = in.readString();
        this.student_id = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.headimgurl = in.readString();
        this.isClickState = in.readByte() != 0;
        this.photoPraise = in.readInt();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<PhotoResult> CREATOR = new Parcelable.Creator<PhotoResult>() {
        @Override
        public PhotoResult createFromParcel(Parcel source) {
            return new PhotoResult(source);
        }

        @Override
        public PhotoResult[] newArray(int size) {
            return new PhotoResult[size];
        }
    };
}

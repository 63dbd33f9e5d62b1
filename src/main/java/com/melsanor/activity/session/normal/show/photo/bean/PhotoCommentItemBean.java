/*
 * Summarises a photo's comments as a total count plus the author name, role flag and text of a
 * single comment. setLevelCommentData fills that preview from the first comment in a list, and the
 * object can be parceled.
 */
package com.melsanor.activity.session.normal.show.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.CommentUser;
import com.melsanor.model.LevelComment;

import java.util.List;

public class PhotoCommentItemBean implements Parcelable {

    public int commentTotal;//评论总数
    public String nickName;//用户昵称
    public String content;//评论的内容
    public boolean isTeacher;//是否是老师

    public boolean hasComment() {
        // Zero or negative totals count as no comment.
        return commentTotal > 0;
    }

    /**
     * 设置评论数据 只取第一条评论数据
     */
    public void setLevelCommentData(List<LevelComment> dataList) {
        // A null or empty list leaves the previous preview untouched.
        if (dataList != null && !dataList.isEmpty()) {
            LevelComment levelComment = dataList.get(0);
            CommentUser userInfo = levelComment.user_info;
            if (userInfo != null) {
                this.nickName = userInfo.user_name;
                // Role "1" marks a teacher; any other value, including null, does not.
                this.isTeacher = "1".equals(userInfo.role);
            } else {
                // Without user info the name is blanked rather than kept from an earlier comment.
                this.nickName = "";
                this.isTeacher = false;
            }
            this.content = levelComment.content;
        }
    }

    public PhotoCommentItemBean(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isTeacher is not written, so a bean rebuilt from a Parcel always reports false. The read
        // order in the constructor must match this write order.
        dest.writeInt(this.commentTotal);
        dest.writeString(this.nickName);
        dest.writeString(this.content);
    }

    public PhotoCommentItemBean(Parcel in) {
        this.commentTotal = in.readInt();
        this.nickName = in.readString();
        this.content = in.readString();
    }

    public static final Creator<PhotoCommentItemBean> CREATOR = new Creator<PhotoCommentItemBean>() {
        @Override
        public PhotoCommentItemBean createFromParcel(Parcel source) {
            return new PhotoCommentItemBean(source);
        }

        @Override
        public PhotoCommentItemBean[] newArray(int size) {
            return new PhotoCommentItemBean[size];
        }
    };
}

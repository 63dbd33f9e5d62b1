/*
 * Holds one comment record as public string fields, plus a nested list of replies of the same type
 * and a selection flag. Equality and hash code rest only on comment_id, so two comments with the
 * same id match in sets and maps even when their other fields differ, and two comments with null
 * ids are also equal.
 */
package com.melsanor.model;

import android.content.Context;

import imageload.ImageUrlRules;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description : 评论
 */
public class TinyComment implements Serializable {

    public String comment_id;
    public String content;
    public String create_time;
    public String user_id;
    public String student_id;
    public String likenumber;
    public String dislikenumber;
    public String publishtime;
    public String reply_avatar;
    public String reply_nickname;
    public String reply_user_id;
    public String status;
    public String question_id;
    public String honor;

    public String reply_num;
    public String reply_umu_id;
    public String reply_student_id;

    public ArrayList<TinyComment> reply_info;

    // 是否被选中
    public boolean isSelect;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TinyComment that = (TinyComment) o;

        return comment_id != null ? comment_id.equals(that.comment_id) : that.comment_id == null;

    }

    @Override
    public int hashCode() {
        return comment_id != null ? comment_id.hashCode() : 0;
    }

    /**
     * The context is ignored and the reply nickname is returned as stored, possibly null.
     */
    public String getName(Context context) {
        return reply_nickname;
    }

    /**
     * The avatar goes through ImageUrlRules.appendWidthOrDp with the flag set to true, the same
     * call UnAttendanceEnroller uses for its avatar.
     */
    public String getImageUrl() {
        return ImageUrlRules.appendWidthOrDp(reply_avatar, true);
    }
}

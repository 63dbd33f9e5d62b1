/*
 * Holds one star-rated comment on a session, together with the student who wrote it, and passes it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. The nested student record is written and read as its own
 * Parcelable. All values are kept as strings, including the star rating and the creation time.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.i18n.R;

public class SatisfyComment extends UserAchievement implements Parcelable {

    public static final String[] CORRECT_PARAMS = { "student_info" };

    public String id;
    public String session_id;
    public String session_type;
    public String question_id;
    public String user_id;
    public String star;
    public String create_time;
    public String student_id;
    public String session_title;
    public String extend;
    public String session_index;
    public SatisfyStudent student_info;

    //是否匿名
    public String is_anonymous;

    public SatisfyComment() {
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * Returns one fixed localized label, so the displayed name never depends on student_info or on
     * is_anonymous.
     */
    public String getName(Context context) {
        return context.getString(R.string.satisfy_student_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.session_id);
        dest.writeString(this.session_type);
        dest.writeString(this.question_id);
        dest.writeString(this.user_id);
        dest.writeString(this.star);
        // extend is written before session_title, student_id and create_time, which is not the
        // declaration order. The Parcel constructor reads in this same order, so any reordering
        // must be made in both places.
        dest.writeString(this.extend);
        dest.writeString(this.session_title);
        dest.writeString(this.student_id);
        dest.writeString(this.create_time);
        dest.writeString(this.session_index);
        // writeParcelable also accepts a null student_info, so the reader gets null back.
        dest.writeParcelable(this.student_info, flags);
        dest.writeString(this.is_anonymous);
    }

    public static final Creator<SatisfyComment> CREATOR = new Creator<SatisfyComment>() {
        @Override
        public SatisfyComment createFromParcel(Parcel source) {
            return new SatisfyComment(source);
        }

        @Override
        public SatisfyComment[] newArray(int size) {
            return new SatisfyComment[size];
        }
    };

    /**
     * The reads must follow writeToParcel exactly. Moving or dropping one read shifts every later
     * field onto the wrong value.
     */
    public SatisfyComment(Parcel in) {
        this.id = in.readString();
        this.session_id = in.readString();
        this.session_type = in.readString();
        this.question_id = in.readString();
        this.user_id = in.readString();
        this.star = in.readString();
        this.extend = in.readString();
        this.session_title = in.readString();
        this.student_id = in.readString();
        this.create_time = in.readString();
        this.session_index = in.readString();
        // The class loader of SatisfyStudent is passed so the nested object's CREATOR can be
        // resolved while reading.
        this.student_info = in.readParcelable(SatisfyStudent.class.getClassLoader());
        this.is_anonymous = in.readString();
    }

}

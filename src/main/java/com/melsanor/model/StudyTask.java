/*
 * A study task card that is parcelled between Android components and turns its avatar URL list
 * into CooperateMember entries when asked. writeToParcel and the Parcel constructor handle the
 * same eighteen values in the same order: sixteen strings, one string list and one int.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.library.util.Res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyTask implements Serializable, Parcelable {
  public String learn_status;
  public String teacher_name;
  public String due_time;
  public String finish_time;
  public String over_due;
  public String session_num;
  public String participate;
  public String finish_ratio;
  public List<String> teacher_avatar_arr;
  public String title;
  public String task_type;
  public String stage_num;
  public String group_num;
  public String assign_url;
  public String open_module;
  public String show_pic;
  public String session_url;

  /**
   * An int limited by the Res.CardVerticalPosition annotation; it is parcelled last, after all the
   * strings.
   */
  @Res.CardVerticalPosition public int cardVerticalPosition;

  /**
   * Reads in exactly the order writeToParcel writes, so a new field must go at the same position
   * in both methods.
   */
  public StudyTask(Parcel in) {
    this.learn_status = in.readString();
    this.teacher_name = in.readString();
    this.due_time = in.readString();
    this.finish_time = in.readString();
    this.over_due = in.readString();
    this.session_num = in.readString();
    this.participate = in.readString();
    this.finish_ratio = in.readString();
    // A list that was written as null comes back as null rather than empty, and
    // getCooperateMembers allows for that.
    this.teacher_avatar_arr = in.createStringArrayList();
    this.title = in.readString();
    this.task_type = in.readString();
    this.stage_num = in.readString();
    this.group_num = in.readString();
    this.assign_url = in.readString();
    this.open_module = in.readString();
    this.show_pic = in.readString();
    this.session_url = in.readString();
    this.cardVerticalPosition = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.learn_status);
    dest.writeString(this.teacher_name);
    dest.writeString(this.due_time);
    dest.writeString(this.finish_time);
    dest.writeString(this.over_due);
    dest.writeString(this.session_num);
    dest.writeString(this.participate);
    dest.writeString(this.finish_ratio);
    dest.writeStringList(this.teacher_avatar_arr);
    dest.writeString(this.title);
    dest.writeString(this.task_type);
    dest.writeString(this.stage_num);
    dest.writeString(this.group_num);
    dest.writeString(this.assign_url);
    dest.writeString(this.open_module);
    dest.writeString(this.show_pic);
    dest.writeString(this.session_url);
    dest.writeInt(this.cardVerticalPosition);
  }

  public static final Creator<StudyTask> CREATOR =
      new Creator<StudyTask>() {
        @Override
        public StudyTask createFromParcel(Parcel source) {
          return new StudyTask(source);
        }

        @Override
        public StudyTask[] newArray(int size) {
          return new StudyTask[size];
        }
      };

  /**
   * Builds a new list on each call, with one member per URL and only avatar set; duplicates are
   * kept, and a null list gives an empty result, so changes to the returned list do not touch this
   * task.
   */
  public ArrayList<CooperateMember> getCooperateMembers() {
    ArrayList<CooperateMember> members = new ArrayList<>();
    if (teacher_avatar_arr != null) {
      for (String url : teacher_avatar_arr) {
        CooperateMember mm = new CooperateMember();
        mm.avatar = url;
        members.add(mm);
      }
    }
    return members;
  }
}

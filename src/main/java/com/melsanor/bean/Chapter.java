/*
 * Models a course chapter, adding a group id, chapter id, session count, completion state and a
 * collapsed flag to the editable fields of ChapterEdit. Data arrives either as JSON through
 * responseJson, which lets the parent read its keys first, or from a Parcel, where this class
 * reads its own fields after the parent's. Identity for equals and hashCode rests on chapterId
 * alone. A nested Retrofit interface and the static getConfig fetch a per-chapter configuration as
 * an RxJava Observable.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.json.JsonResponseCallback;

public class Chapter extends ChapterEdit implements Parcelable, JsonResponseCallback, Cloneable {

    /** 小组id */
    public String groupId;
    /** 课程id */
    public String chapterId;
    /** 单元下的session数量 */
    public String sessionCount;
    /** 课程完成状态 0:未研修、1:学习中、2:已完成 */
    public int completionStatus;
    /** 是否收起课程 */
    public boolean isCollapsed;

    /**
     * 课程配置项
     */
    public static final class ChapterConfig {

        /**
         * The boolean is decoded through the Bin2BooleanAdapter Gson adapter instead of Gson's
         * default boolean handling.
         */
        @JsonAdapter(Bin2BooleanAdapter.class)
        @SerializedName("haveCloseSession")
        public boolean haveCloseSession;
    }

    /**
     * Looks up the client for HostUtil.HOST_API_NEW and creates the service on every call; with
     * Retrofit's RxJava adapter the request is sent only when the returned Observable is
     * subscribed.
     */
    public static Observable<ChapterConfig> getConfig(String groupId, String chapterId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ChapterApiService.class)
                .getConfig(groupId, chapterId);
    }

    public interface ChapterApiService {

        /**
         * Sends the two ids as the group_id and chapter_id query parameters, and the client's
         * converter turns the response body into ChapterConfig.
         */
        @GET("v1/chapter/config")
        Observable<ChapterConfig> getConfig(
                @Query("group_id") String groupId,
                @Query("chapter_id") String chapterId);
    }

    //<editor-fold desc="课程状态">
    /** 是否已完成 */
    public boolean isStudied() {
        // A completionStatus outside 0 to 2 makes all three status checks return false.
        return completionStatus == 2;
    }

    /** 是否学习中 */
    public boolean isStudying() {
        return completionStatus == 1;
    }

    /** 是否未研修 */
    public boolean isUnStudy() {
        return completionStatus == 0;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        // Equality ignores every field except chapterId, and the getClass comparison means an
        // instance of a subclass never equals a plain Chapter.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chapter chapter = (Chapter) o;
        // Two chapters with null ids are equal. After responseJson a missing "id" key gives an
        // empty string rather than null, so all such chapters are equal to each other.
        if (chapterId != null) {
            return chapterId.equals(chapter.chapterId);
        } else {
            return chapter.chapterId == null;
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same chapterId gives the same hash, and a null id hashes to 0.
        return chapterId != null ? chapterId.hashCode() : 0;
    }

    /**
     * Reads must mirror writeToParcel: the parent's fields first, then groupId, chapterId,
     * sessionCount, a one-byte collapsed flag and completionStatus.
     */
    public Chapter(Parcel in) {
        super(in);
        groupId = in.readString();
        chapterId = in.readString();
        sessionCount = in.readString();
        isCollapsed = in.readByte() != 0;
        completionStatus = in.readInt();
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    @Override
    public Chapter clone() {
        try {
            // ChapterEdit does not override clone, so this is Object.clone, a field-by-field copy
            // that shares references with the original; it succeeds because the class is
            // Cloneable.
            return (Chapter) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves every field at its default until responseJson or direct assignment fills it.
     */
    public Chapter() {

    }

    @Override
    public void responseJson(String json) {
        // The parent reads title, describe, status and sync_session_status from the same string
        // first. Each class builds its own JSONObject, so malformed input is printed twice.
        super.responseJson(json);
        try {
            JSONObject data = new JSONObject(json);
            // completionStatus and isCollapsed are not read from JSON, so they keep their prior
            // values and travel only through the Parcel.
            this.groupId = data.optString("groupId");
            // The chapter id comes from the "id" key, and optString yields an empty string when
            // that key is missing.
            this.chapterId = data.optString("id");
            this.sessionCount = data.optString("session_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        // Adds this class's keys to the parent's object. org.json's put drops a key whose value is
        // null, so an unset groupId, chapterId or sessionCount is left out.
        JSONObject jsonObject = super.resultJSONObj();
        try {
            jsonObject.put("groupId", this.groupId);
            jsonObject.put("id", this.chapterId);
            jsonObject.put("session_count", this.sessionCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String resultJson() {
        // Because resultJSONObj is overridden, the string holds both the parent's keys and this
        // class's.
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends after the parent's fields in the order the Parcel constructor reads them.
     * completionStatus is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupId);
        dest.writeString(chapterId);
        dest.writeString(sessionCount);
        dest.writeByte((byte) (isCollapsed ? 1 : 0));
        dest.writeInt(completionStatus);
    }
}

/*
 * Requests the learning-tracker status for a group or an element and reports whether the server
 * answered with code 403. fetchTrack maps Type to its numeric obj_type, where GROUP is 1 and
 * ELEMENT is 2, and sends the current time as t.
 */
package com.melsanor.common.learningtrack;

import app.http.callback.RetrofitClient;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class LearningTrack {
    @SerializedName("code")
    private int code;

    public static Observable<LearningTrack> fetchTrack(Type type, String objId) {
        LearningTrackApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(LearningTrackApi.class);
        // System.currentTimeMillis() gives each request a different t value.
        return api.requestTrack(Type.indexOf(type), objId, System.currentTimeMillis());
    }

    public boolean isForbidden() {
        // If the response has no code, the field stays 0 and this returns false.
        return code == 403;
    }

    public enum Type {
        GROUP(1), ELEMENT(2);

        private final int index;

        Type(int index) {
            this.index = index;
        }

        public static int indexOf(Type type) {
            return type.index;
        }
    }

    public interface LearningTrackApi {
        @GET("v1/user/learning-tracker")
        Observable<LearningTrack> requestTrack(
                // 1-班级/组队；2-元素
                @Query("obj_type") int objType,
                @Query("obj_id") String objId,
                @Query("t") long tick
        );
    }
}

package com.melsanor.common.learningtrack;

import app.http.callback.RetrofitClient;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import apicall.ApiCall;

import request.GetRequest;
import request.QueryParam;

public class LearningTrack {
    @SerializedName("code")
    private int code;

    public static ApiCall<LearningTrack> fetchTrack(Type type, String objId) {
        LearningTrackApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(LearningTrackApi.class);
        // The current time is sent as t, so every poll carries a different query.
        return api.requestTrack(Type.indexOf(type), objId, System.currentTimeMillis());
    }

    public boolean isForbidden() {
        // Only code 403 counts as forbidden; any other code, including the default 0, does not.
        return code == 403;
    }

    public enum Type {
        /**
         * GROUP and ELEMENT are sent as obj_type 1 and 2.
         */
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
        @GetRequest("v1/user/learning-tracker")
        ApiCall<LearningTrack> requestTrack(
                // 1-班级/组队；2-元素
                @QueryParam("obj_type") int objType,
                @QueryParam("obj_id") String objId,
                @QueryParam("t") long tick
        );
    }
}

/*
 * Single Retrofit POST with a form-encoded body carrying homework_id and group_id fields,
 * returning the unparsed response body.
 */
package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

/**
 * 克隆作业
 */
public interface SessionCloneApi {
    @FormUrlEncoded
    @POST("v1/session/clone-homework")

    Call<ResponseBody> cloneHomework(@Field("homework_id") String homework_id, @Field("group_id") String group_id);
}

/*
 * Single Retrofit GET call. Medal and task ids, width and height are all sent as string query
 * parameters, and the raw body is returned.
 */
package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 分享卡片配图
 */
public interface MedalShareApi {

    @GET("share/getmedalsharepic")

    Call<ResponseBody> getMedalSharePic(@Query("medal_id") String medalId, @Query("task_id") String
            taskId, @Query("width") String width, @Query("height") String height);
}

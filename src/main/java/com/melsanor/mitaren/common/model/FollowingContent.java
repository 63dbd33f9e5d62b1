/*
 * Gson model of one followed content entry, read through FollowingContentTypeAdapter. Its static
 * helpers build Retrofit calls on the HOST_API_NEW client to list, pin and remove followed
 * content. Each helper fetches the FollowingContentApi service and returns the Observable without
 * subscribing, so the caller decides when the request runs. Equality and hashing use only id.
 */
package com.melsanor.mitaren.common.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.util.Objects;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@JsonAdapter(FollowingContentTypeAdapter.class)
public class FollowingContent {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("obj_id")
    public String objId;

    @SerializedName("is_top")
    private String isTop;

    /**
     * ongoing is sent as participant_stat 1 or 0, the type as contentType.value, and the current
     * time in milliseconds as t. Example: page 2, pageCount 20 and ongoing true send page=2,
     * size=20 and participant_stat=1.
     */
    public static Observable<PageResult<FollowingContent>> fetchFollowContents(String departmentId, FollowingContentType contentType, boolean ongoing, int page, int pageCount) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).fetchFollowList(departmentId, contentType.value, ongoing ? 1 : 0, page, pageCount, System.currentTimeMillis());
    }

    /**
     * Posts a form with is_top set to 1 to pin, or 0 to unpin, the entry whose id is topId.
     */
    public static Observable<StatusResult> setTopOnServer(boolean top, String topId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).setTopRequest(topId, top ? 1 : 0);
    }

    /**
     * contentType is sent as a raw int here, unlike fetchFollowContents, which takes the enum. The
     * current time goes along as t.
     */
    public static Observable<StatusResult> unfollow(String departmentId, int contentType, String contentId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).removeRequest(departmentId, contentType, contentId, System.currentTimeMillis());
    }

    /**
     * isTop keeps the server's string. Only "1" counts as pinned, so null, "0" or any other value
     * reads as false.
     */
    public boolean isTop() {
        return "1".equals(isTop);
    }

    /**
     * Writes the same string form, so a later isTop call reads back the value set here.
     */
    public void setTop(boolean stickyOnTop) {
        isTop = stickyOnTop ? "1" : "0";
    }

    /**
     * Two entries with the same id are equal even if their type, objId or pin state differ.
     * hashCode follows the same id, and two entries with null ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FollowingContent that = (FollowingContent) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public interface FollowingContentApi {

        /**
         * 获取关注的内容列表
         */
        @GET("v1/dashboard/follow-content-list")
        Observable<PageResult<FollowingContent>> fetchFollowList(@Query("scope_id") String departmentId, @Query("type") int contentType, @Query("participant_stat") int ongoing, @Query("page") int page, @Query("size") int pageCount, @Query("t") long currentTimeMillis);

        @FormUrlEncoded
        @POST("v1/dashboard/set-follow-content-top")
        Observable<StatusResult> setTopRequest(@Field("id") String topId, @Field("is_top") int stickyOnTop);

        @GET("v1/dashboard/remove-follow-content")
        Observable<StatusResult> removeRequest(@Query("scope_id") String departmentId, @Query("content_type") int contentType, @Query("content_id") String contentId, @Query("t") long currentTimeMillis);

    }

}

package com.melsanor.mitaren.common.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.util.Objects;

import lw.e;

import sz.f;
import sz.o_2;
import sz.t_2;

/**
 * Gson reads and writes this class through FollowingContentTypeAdapter.
 */
@JsonAdapter(FollowingContentTypeAdapter.class)
public class FollowingContent {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("obj_id")
    public String objId;

    /**
     * The server sends "1" for pinned. Any other value, including null, reads as not pinned.
     */
    @SerializedName("is_top")
    private String isTop;

    /**
     * Booleans go over the wire as 1 or 0. The millisecond "t" parameter makes each request URL
     * differ from the last.
     */
    public static e fetchFollowContents(String departmentId, FollowingContentType contentType, boolean ongoing, int page, int pageCount) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).fetchFollowList(departmentId, contentType.value, ongoing ? 1 : 0, page, pageCount, System.currentTimeMillis());
    }

    public static e setTopOnServer(boolean top, String topId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).setTopRequest(topId, top ? 1 : 0);
    }

    public static e unfollow(String departmentId, int contentType, String contentId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(FollowingContentApi.class).removeRequest(departmentId, contentType, contentId, System.currentTimeMillis());
    }

    public boolean isTop() {
        return "1".equals(isTop);
    }

    public void setTop(boolean stickyOnTop) {
        isTop = stickyOnTop ? "1" : "0";
    }

    /**
     * Identity is the id alone, so two items with the same id are equal whatever their type or pin
     * state. Two null ids are also equal.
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
        // This stays consistent with equals, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public interface FollowingContentApi {

        /**
         * 获取关注的内容列表
         */
        @f("v1/dashboard/follow-content-list")
        e<PageResult<FollowingContent>> fetchFollowList(@t_2("scope_id") String departmentId, @t_2("type") int contentType, @t_2("participant_stat") int ongoing, @t_2("page") int page, @t_2("size") int pageCount, @t_2("t") long currentTimeMillis);

        @sz.e
        @o_2("v1/dashboard/set-follow-content-top")
        e<StatusResult> setTopRequest(@sz.c_2("id") String topId, @sz.c_2("is_top") int stickyOnTop);

        @f("v1/dashboard/remove-follow-content")
        e<StatusResult> removeRequest(@t_2("scope_id") String departmentId, @t_2("content_type") int contentType, @t_2("content_id") String contentId, @t_2("t") long currentTimeMillis);

    }

}

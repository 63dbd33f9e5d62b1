/*
 * Home page layout from the style endpoint: display switches plus an ordered module list that the
 * section manager pages through in blocks of ten. getHomePageStyle requests it with a fixed type
 * argument and sends nothing until subscribed.
 */
package com.melsanor.homepage.homepage.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntry;

import app.http.callback.RetrofitClient;

import java.io.Serializable;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageStyle {

    // DATA 数据 ============

    @SerializedName("is_shownav")
    public int isShowNav;
    @SerializedName("is_showtask")
    public int isShowTask;
    @SerializedName("is_show_lunbo")
    public int isShowBanner;
    @SerializedName("is_show_ai_recommend")
    public int isShowAiRecommend;
    @SerializedName("is_show_ai_recommend_course")
    public int isShowAiRecommendCourse;
    /**
     * Null when the response has no modules; the manager then builds an empty section list.
     */
    @SerializedName("modules")
    public List<HomePageModuleStyle> moduleStyles;

    @Keep
    public static class HomePageModuleStyle implements Serializable {
        public String id;
        public String title;

        /**
         * Resolved through HomePageModuleType.valueOf to pick the section type; unmapped values
         * get no section.
         */
        public int type;

        @SerializedName("program_id")
        public String programId;

        /**
         * Sent as the id when a text section fetches its content.
         */
        @SerializedName("obj_id")
        public String objId;

        @SerializedName("title_color")
        public String titleColor;

        @SerializedName("content_color")
        public String contentColor;

        @SerializedName("txt_color")
        public String txtColor;

        @SerializedName("bg_color")
        public String bgColor;

        @SerializedName("btn_color")
        public String btnColor;

        @SerializedName("position")
        public String position;

        @SerializedName("share_url")
        public String shareUrl;

        @SerializedName("obj_info")
        public HomePageStyleModuleObjInfo objInfo;

        @Keep
        public static class HomePageStyleModuleObjInfo implements Serializable {
            public List<HomePageEntry> content;
        }

        @SerializedName("show_type")
        public int showType;

        /**
         * May be overwritten by the module type's padShowNum when the style is applied.
         */
        @SerializedName("show_num")
        public int showNum;

        @SerializedName("show_evaluation_task")
        public int showEvaluationTask;

        @SerializedName("show_task_cover")
        public int showTaskCover;
    }


    // LAYER 请求 ============

    public interface HomePageStyleApi {
        @GET("homepage/getusinghomestyle")
        Observable<HomePageStyle> fetchStyles(@Query("type") String type);
    }

    public static Observable<HomePageStyle> getHomePageStyle() {
        return RetrofitClient.getInstance(HostUtil.HOST_API).getService(HomePageStyleApi.class)
                .fetchStyles("2");
    }
}

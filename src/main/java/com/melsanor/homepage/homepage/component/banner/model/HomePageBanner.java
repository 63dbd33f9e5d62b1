/*
 * Gson-mapped home-page banner, with a Retrofit endpoint that fetches one page of banners.
 * Equality and hashing use title, head image and share URL but not type.
 */
package com.melsanor.homepage.homepage.component.banner.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.io.Serializable;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class HomePageBanner implements Serializable {
    public String title;
    @SerializedName("head_img")
    public String headImg;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("type")
    public int type;

    /**
     * Resolves the API host client and service on every call; homepageStyleId is sent as the
     * "type" query parameter.
     */
    public static Observable<PageResult<HomePageBanner>> getHomePageBanner(int homepageStyleId, int page, int size) {
        return RetrofitClient.getInstance(HostUtil.HOST_API)
                .getService(HomePageBannerApi.class)
                .fetchHomePageBanners(homepageStyleId, page, size);
    }

    public interface HomePageBannerApi {
        @GET("homepage/gethomepageinfo")
        Observable<PageResult<HomePageBanner>> fetchHomePageBanners(@Query("type") int homepageStyleType, @Query("page") int page, @Query("size") int size);
    }

    /**
     * type is left out, so two banners that differ only in type compare equal; hashCode uses the
     * same three fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomePageBanner that = (HomePageBanner) o;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (headImg != null ? !headImg.equals(that.headImg) : that.headImg != null) return false;
        return shareUrl != null ? shareUrl.equals(that.shareUrl) : that.shareUrl == null;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, and the values are combined with the usual 31 multiplier.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (headImg != null ? headImg.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        return result;
    }
}

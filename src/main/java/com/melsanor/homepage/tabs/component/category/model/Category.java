/*
 * Gson-mapped category item with an id and a name, plus the Retrofit call that fetches the list.
 * getCategory builds a CategoryApi service on the new API host and requests the category
 * sub-channels under parent 0: the first page, with up to 100 items. Two categories are equal when
 * their ids are equal, whatever their names.
 */
package com.melsanor.homepage.tabs.component.category.model;

import androidx.annotation.Keep;

import com.library.util.HostUtil;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import java.util.Objects;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class Category {

    public String id;
    public String name;

    public static Observable<PageResult<Category>> getCategory() {
        // Returns a cold Observable: no request is sent until it is subscribed, and each
        // subscription sends one. Pages after the first are never requested here.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(CategoryApi.class)
                .fetchSubchannels("category", "0", "1", "1", 1, 100);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        // Only id decides equality, and hashCode hashes the same field, so sets and maps treat {id
        // 5, name A} and {id 5, name B} as one entry; two null ids also compare equal.
        return Objects.equals(id, category.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public interface CategoryApi {
        @GET("v1/recommend/get-subchannel-list-by-pid")
        Observable<PageResult<Category>> fetchSubchannels(
                @Query("channel") String channel,
                @Query("parent_id") String parentId,
                @Query("is_filter_p") String isFilterP,
                @Query("is_filter_c") String isFilterC,
                @Query("page") int page,
                @Query("size") int size
        );
    }
}

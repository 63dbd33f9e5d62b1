/*
 * Retrofit interface with a single GET call that sends group_id as a query parameter and returns
 * the raw body unparsed.
 */
package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 判断是否有查看组织页的权限  GET
 */
public interface GroupPermissionApi2 {


    @GET("group/checkaccesspermission")

    Call<ResponseBody> checkAccessPermission(@Query("group_id") String groupId);
}

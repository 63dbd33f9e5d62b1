package app.api.setup;

import okhttp3.ResponseBody;

import retrofit2.Call;

import http.GetRequest;
import http.Query;

/**
 * 判断是否有查看组织页的权限  GET
 */
public interface GroupPermissionApi2 {


    /**
     * Returns the raw body; the caller reads the permission result.
     */
    @GetRequest("group/checkaccesspermission")

    Call<ResponseBody> checkAccessPermission(@Query("group_id") String groupId);
}

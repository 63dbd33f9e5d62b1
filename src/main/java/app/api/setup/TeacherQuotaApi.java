/*
 * Fetches teacher quota; the quotas wanted are named in the single quota_type_str string.
 */
package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeacherQuotaApi {

    @GET("teacher/getquota")
    Call<ResponseBody> getTeacherQuota(@Query("quota_type_str") String quotaTypeStr);
}

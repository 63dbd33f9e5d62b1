package app.api.setup;

import okhttp3.ResponseBody;
import retrofit2.Call;
import sz.f;
import sz.t_2;

public interface TeacherQuotaApi {

    /**
     * quotaTypeStr is a single string, so any combining of quota types happens in the caller.
     */
    @f("teacher/getquota")
    Call<ResponseBody> getTeacherQuota(@t_2("quota_type_str") String quotaTypeStr);
}

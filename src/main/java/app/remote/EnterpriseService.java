/*
 * Retrofit endpoint declarations that return the untouched ResponseBody, leaving parsing to the
 * caller.
 */
package app.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EnterpriseService {
    @GET("v1/user/get-creator-enterprise")
    Call<ResponseBody> getCreatorEnterprise(@Query("obj_type") String target, @Query("obj_id") String id);

    @GET(" v1/enterprise/get-customize-config")
    Call<ResponseBody> getCustomizeConfig(@Query("config_names") String names);

    /**
     * The full or relative address is supplied with each call instead of in the annotation.
     */
    @GET
    Call<ResponseBody> fetchByUrl(@Url String url);
}

package app.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;

import sz.f;
import sz.t_2;
import sz.y_2;

/**
 * Every endpoint returns the raw ResponseBody, so the caller's callback does all parsing.
 */
public interface EnterpriseService {
    @f("v1/user/get-creator-enterprise")
    Call<ResponseBody> getCreatorEnterprise(@t_2("obj_type") String target, @t_2("obj_id") String id);

    @f(" v1/enterprise/get-customize-config")
    Call<ResponseBody> getCustomizeConfig(@t_2("config_names") String names);

    @f
    Call<ResponseBody> fetchByUrl(@y_2 String url);
}

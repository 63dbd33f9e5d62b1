/*
 * Reads session info and updates session setup through GETs whose map entries become query
 * parameters. Saves a session through a form POST whose map entries become fields. As a result,
 * updateSessionSetup sends its changes in the URL.
 */
package app.api.setup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SessionSetupApi {

    @GET("updateSessionSetup")
    Call<ResponseBody> updateSessionSetup(@QueryMap Map<String, Object> params);

    @GET("session/getsessionInfo")
    Call<ResponseBody> getSessionInfo(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("session/savesession")
    Call<ResponseBody> saveSession(@FieldMap HashMap<String, Object> params);
}

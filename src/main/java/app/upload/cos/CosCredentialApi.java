/*
 * Declares Retrofit POST calls to three resource-management endpoints, for object credentials, a
 * pre-object request and a resource callback. Each sends its bean as the request body and returns
 * the raw response body for the caller to parse.
 */
package app.upload.cos;

import com.melsanor.support.upload.util.request.bean.CosAuthBody;
import com.melsanor.support.upload.util.request.bean.CosAuthCallback;
import com.melsanor.support.upload.util.request.bean.CosSimpleAuthField;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Body;

public interface CosCredentialApi {
    @POST("/microapi/resourcemgt/preObjectCredential")
    Call<ResponseBody> requestCredential(@Body CosSimpleAuthField map);

    @POST("/microapi/resourcemgt/preObject")
    Call<ResponseBody> requestPreObject(@Body CosAuthBody map);

    @POST("/microapi/resourcemgt/resourceCallback")
    Call<ResponseBody> sendResourceCallback(@Body CosAuthCallback body);
}

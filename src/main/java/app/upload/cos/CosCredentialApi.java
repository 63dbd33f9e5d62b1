package app.upload.cos;

import com.melsanor.support.upload.util.request.bean.CosAuthBody;
import com.melsanor.support.upload.util.request.bean.CosAuthCallback;
import com.melsanor.support.upload.util.request.bean.CosSimpleAuthField;

import okhttp3.ResponseBody;

import retrofit2.Call;

import http.Post;
import http.BodyArg;

/**
 * Each call posts its argument as the request body and returns the raw response body, leaving
 * parsing to the caller.
 */
public interface CosCredentialApi {
    @Post("/microapi/resourcemgt/preObjectCredential")
    Call<ResponseBody> requestCredential(@BodyArg CosSimpleAuthField map);

    @Post("/microapi/resourcemgt/preObject")
    Call<ResponseBody> requestPreObject(@BodyArg CosAuthBody map);

    @Post("/microapi/resourcemgt/resourceCallback")
    Call<ResponseBody> sendResourceCallback(@BodyArg CosAuthCallback body);
}

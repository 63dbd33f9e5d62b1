/*
 * Declares the form-encoded POST that uploads one page type and action type pair to the stat log
 * endpoint.
 */
package app.analytics;

import com.melsanor.business.network.log.UploadActionResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.POST;

public interface ActionLogApi {

    @retrofit2.http.FormUrlEncoded
    @POST("v1/stat/log")
    Observable<UploadActionResponse> uploadAction(@Field("page_type") String pageType, @Field("action_type") String actionType);

}

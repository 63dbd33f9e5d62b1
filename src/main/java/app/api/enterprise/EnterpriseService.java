/*
 * Retrofit declarations for the enterprise endpoints, each emitting a ResponseBodyWrapper.
 */
package app.api.enterprise;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EnterpriseService {
	
	/**
	 * Form-encoded POST, so enterpriseId travels as the enterprise_id body field rather than in
	 * the URL.
	 */
	@FormUrlEncoded
	@POST("enterprise/doactivate")
    Observable<ResponseBodyWrapper> activateEnterprise(@Field("enterprise_id") String enterpriseId);
	
	@FormUrlEncoded
    @POST("v1/user/reject-join-enterprise")
    Observable<ResponseBodyWrapper> rejectEnterpriseJoin(@Field("enterprise_id") String enterpriseId);
	
	/**
	 * Plain GET; both arguments go in the query string as id and invite_status.
	 */
	@GET("message/setmessagestatus")
    Observable<ResponseBodyWrapper> setMessageStatus(@Query("id") String messageId, @Query("invite_status") String status);

}

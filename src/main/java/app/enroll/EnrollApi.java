/*
 * Retrofit declarations for the enroll endpoints. Two form-encoded POSTs save the approval setting
 * and the designated approvers and return a ResponseBodyWrapper, while two GETs fetch the enroll
 * detail by path id and the enroll info by group query. With the RxJava3 adapter, each Observable
 * sends its request when it is subscribed to, not when the method is called.
 */
package app.enroll;

import io.reactivex.rxjava3.core.Observable;
import com.melsanor.activity.session.normal.edit.enroll.api.bean.EnrollDetail;
import com.melsanor.activity.session.normal.edit.enroll.api.bean.EnrollInfo;

import app.homework.result.ResponseBodyWrapper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EnrollApi {

    @FormUrlEncoded
    @POST("v1/enroll/save-approval-setting")
    Observable<ResponseBodyWrapper> saveApprovalSetting(
            @Field("enroll_id") String enrollId,
            @Field("setting") String scope
    );

    @FormUrlEncoded
    @POST("v1/enroll/save-designated-approver")
    Observable<ResponseBodyWrapper> saveDesignatedApprover(
            @Field("enroll_id") String enrollId,
            @Field("users") String approverIds
    );

    /**
     * enrollId is substituted into the path segment and URL-encoded by Retrofit, because encoded
     * is not set.
     */
    @GET("v1/enroll/{enrollId}")
    Observable<EnrollDetail> getEnrollDetail(
            @Path("enrollId") String enrollId
    );

    @GET("v1/course/enroll-info")
    Observable<EnrollInfo> getEnrollInfo(
            @Query("group_id") String groupId
    );
}

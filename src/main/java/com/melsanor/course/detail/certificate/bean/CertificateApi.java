/*
 * Declares Retrofit endpoints that return RxJava Observables: one reads the certificate dialog
 * info for a course, and the other posts an object type and id to the show-dialog endpoint.
 */
package com.melsanor.course.detail.certificate.bean;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import app.homework.result.ResponseBodyWrapper;

interface CertificateApi {
    @GET("v1/course/user-extend-info")
    Observable<CertificationDialogInfo> get(@Query("course_id") String courseId);

    @FormUrlEncoded
    @POST("v1/course/show-dialog")
    Observable<ResponseBodyWrapper> showDialog(@Field("obj_type") String objType,
                                            @Field("obj_id") String objId);
}

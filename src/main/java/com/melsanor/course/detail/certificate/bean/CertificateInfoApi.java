/*
 * Retrofit GET that fetches a student's certificate info for an object, identified by id and type,
 * as an RxJava Observable.
 */
package com.melsanor.course.detail.certificate.bean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

interface CertificateInfoApi {
    @GET("v1/enterprise-certificate/get-student-certificate-info")
    Observable<GroupStudentCertificateInfo> getStudentCertificateInfo(@Query("obj_id") String objId,
                                                                   @Query("obj_type") String objType);
}

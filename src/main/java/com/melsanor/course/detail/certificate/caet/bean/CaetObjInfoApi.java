/*
 * Retrofit GET for an object's Caet certificate info, keyed by object id and type, returned as an
 * RxJava Observable.
 */
package com.melsanor.course.detail.certificate.caet.bean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

interface CaetObjInfoApi {
    @GET("napi/v1/caet/obj-info")
    Observable<CaetCertificateInfo> getObjInfo(@Query("obj_id") String objId,
                                            @Query("obj_type") String objType);
}

/*
 * Form-encoded Retrofit POST that receives a certificate for an object type and id, emitting the
 * CaetReceive result as an Observable.
 */
package com.melsanor.course.detail.certificate.caet.bean;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;

interface CaetReceiveApi {
    @FormUrlEncoded
    @POST("v1/caet/receive-certificate")
    Observable<CaetReceive> receiveCertificate(@Field("obj_type") String objType,
                                            @Field("obj_id") String objId);
}

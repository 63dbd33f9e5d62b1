/*
 * Retrofit endpoint that withdraws an application to join an enterprise, posting the enterprise id
 * as a form field and returning the wrapped response.
 */
package com.melsanor.model.msg.enterpriselink;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WithdrawService {
    @FormUrlEncoded
    @POST("napi/v1/enterprise-invitation/withdraw-application")
    Observable<ResponseBodyWrapper> invitationWithdraw(@Field("enterprise_id") String enterpriseId);
}

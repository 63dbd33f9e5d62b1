package com.melsanor.model.msg.enterpriselink

import com.library.util.HostUtil
import app.http.callback.RxSchedulers
import app.http.callback.RetrofitClient
import app.homework.result.ResponseBodyWrapper
import io.reactivex.rxjava3.core.Observable

/**
 * Built against HostUtil.HOST_M, on the app's schedulers (RxSchedulers.applySchedulersCompat).
 */
fun withdrawInvitation(enterpriseId: String): Observable<ResponseBodyWrapper> = RxSchedulers.applySchedulersCompat(
    RetrofitClient.getInstance(HostUtil.HOST_M)
        .getService(WithdrawService::class.java)
        .invitationWithdraw(enterpriseId)
)

package com.melsanor.model.msg.enterpriselink

import com.library.util.HostUtil
import app.http.callback.RxSchedulers
import app.http.callback.RetrofitClient
import app.homework.result.ResponseBodyWrapper
import api.ApiCall

/**
 * Built against HostUtil.HOST_M and wrapped by RxSchedulers.request as an ApiCall.
 */
fun withdrawInvitation(enterpriseId: String): ApiCall<ResponseBodyWrapper> = RxSchedulers.request(
    RetrofitClient.getInstance(HostUtil.HOST_M)
        .getService(WithdrawService::class.java)
        .invitationWithdraw(enterpriseId)
)

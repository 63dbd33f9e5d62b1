package com.melsanor.model.msg.enterpriselink;

import app.homework.result.ResponseBodyWrapper;

import reactive.ApiCall;

import network.Api;
import network.FormField;
import network.Post;

/**
 * Posts the enterprise id as form field enterprise_id; the reply arrives as ResponseBodyWrapper.
 */
public interface WithdrawService {
    @Api
    @Post("napi/v1/enterprise-invitation/withdraw-application")
    ApiCall<ResponseBodyWrapper> invitationWithdraw(@FormField("enterprise_id") String enterpriseId);
}

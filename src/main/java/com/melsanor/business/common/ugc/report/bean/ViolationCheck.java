package com.melsanor.business.common.ugc.report.bean;

import com.library.util.HostUtil;
import com.library.util.NumberUtil;

import app.homework.result.ResponseBodyWrapper;
import app.http.annotation.GetRequest;
import app.http.callback.RetrofitClient;
import app.rx.call.ApiCall;

import sz.t_2;

public abstract class ViolationCheck {
    public static ApiCall checkReportable(String objType, String objId) {
        // Uses HOST_API_NEW, not the HOST used by the other report calls.
        ViolationApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ViolationApi.class);
        // Reportable only when the response body parses to 1; every other parsed value yields
        // false.
        return api.canReport(objType, objId).flatMap(result -> ApiCall.just(1 == NumberUtil.parseInt(result.body)));
    }

    public interface ViolationApi {
        @GetRequest("v1/violation/can-report")
        ApiCall<ResponseBodyWrapper> canReport(@t_2("obj_type") String objType, @t_2("obj_id") String objId);
    }
}

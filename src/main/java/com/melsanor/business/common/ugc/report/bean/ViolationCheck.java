/*
 * Asks the API host whether an object of a given type and id may be reported, and turns the
 * wrapped reply body into a Boolean.
 */
package com.melsanor.business.common.ugc.report.bean;

import com.library.util.HostUtil;
import com.library.util.NumberUtil;

import app.homework.result.ResponseBodyWrapper;
import retrofit2.http.GET;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Query;

public abstract class ViolationCheck {
    public static Observable checkReportable(String objType, String objId) {
        ViolationApi api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(ViolationApi.class);
        // Emits true only when the body parses to exactly 1; every other parsed value gives false.
        return api.canReport(objType, objId).flatMap(result -> Observable.just(1 == NumberUtil.parseInt(result.body)));
    }

    public interface ViolationApi {
        @GET("v1/violation/can-report")
        Observable<ResponseBodyWrapper> canReport(@Query("obj_type") String objType, @Query("obj_id") String objId);
    }
}

/*
 * Posts a content type name and a content id as form fields to the violation shield endpoint on
 * the new API host, through a Retrofit service.
 */
package com.melsanor.business.common.ugc.block;

import com.library.util.HostUtil;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;
import io.reactivex.rxjava3.core.Observable;
import app.http.callback.RetrofitClient;
import app.homework.result.ResponseBodyWrapper;

public abstract class UgcBlockApi {

    /**
     * Returns the cold Observable without choosing threads; the caller subscribes and picks the
     * schedulers.
     */
    public static Observable requestShield(String objType, String objId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ShieldApi.class)
                .shieldSave(objType, objId);
    }

    public interface ShieldApi {

        @FormUrlEncoded
        @POST("v1/violation/shield-save")
        Observable<ResponseBodyWrapper> shieldSave(@Field("obj_type") String objType, @Field("obj_id") String objId);

    }
}

/*
 * Builds a Retrofit service on the HOST_TAPP host and returns the form-encoded delete POST as a
 * cold RxJava Observable; nothing is sent until a caller subscribes.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 图文素材删除接口
 *
 */
public abstract class ImgtxtDeleteApi {

    /**
     * srcId is sent as the multimedia_id form field.
     */
    public static Observable deleteImgtxt(String srcId) {
        DeleteService object = RetrofitClient.getInstance(HostUtil.HOST_TAPP).getService(DeleteService.class);
        return object.delete(srcId);
    }

    /**
     * 删除图文素材
     */
    public interface DeleteService {
        @FormUrlEncoded
        @POST("multimedia/imgtextdel")
        Observable<ResponseBodyWrapper> delete(@Field("multimedia_id") String srcId);
    }
}

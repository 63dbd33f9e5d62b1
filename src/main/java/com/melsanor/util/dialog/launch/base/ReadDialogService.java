/*
 * Retrofit API for launch dialogs. One form POST reports a dialog as read by object type and id,
 * and one GET fetches the unread dialogs as a raw body.
 */
package com.melsanor.util.dialog.launch.base;

import okhttp3.ResponseBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import io.reactivex.rxjava3.core.Observable;

public interface ReadDialogService {

    @FormUrlEncoded
    @POST("up/readDialog")
    Observable<ResponseBody> reportDialogRead(@Field("obj_type") String obj_type, @Field("obj_id") String obj_id);

    @GET("up/getunreaddialogs")
    Observable<ResponseBody> getUnreadDialogs();

}

/*
 * Retrofit definition for fetching gesture-practice details of one element as a list of gesture
 * data.
 */
package app.homework.network;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GestureElementApi {

    /**
     * The element id is sent as the element_id query parameter.
     */
    @GET("v1/gesture-practice/element-detail")
    Observable<List<GestureData>> fetchElementDetail(@Query("element_id") String eid);
}

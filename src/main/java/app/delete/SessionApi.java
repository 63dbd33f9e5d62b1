package app.delete;

import com.melsanor.http.api.ApiConstant;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A session's open/close timer: the body maps the element id to {open_time, close_time}
 * (seconds, 0 for none).
 */
public interface SessionApi {

    @GET(ApiConstant.GET_ELEMENT_TIMING_SWITCH)
    Observable<ResponseBodyWrapper> getTimer(@Query("session_ids") String elementId);

    /** Sets the session's open and close time (seconds; 0 and 0 clear the timer). */
    @FormUrlEncoded
    @POST(ApiConstant.SET_ELEMENT_TIMING_SWITCH)
    Observable<ResponseBodyWrapper> updateTimer(@Field("session_ids") String elementId, @Field("open_time") long openTime,
                                                @Field("close_time") long closeTime);
}

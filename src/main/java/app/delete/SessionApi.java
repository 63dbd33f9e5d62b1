package app.delete;

import com.melsanor.http.api.ApiConstant;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A session's open/close timer: the body maps the element id to {open_time, close_time}
 * (seconds, 0 for none).
 */
public interface SessionApi {

    @GET(ApiConstant.GET_ELEMENT_TIMING_SWITCH)
    Observable<ResponseBodyWrapper> getTimer(@Query("session_ids") String elementId);
}

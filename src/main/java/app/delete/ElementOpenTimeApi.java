package app.delete;

import com.melsanor.http.api.ApiConstant;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The open/close times of a course's sessions, asked for together: ids joined with ",", the body
 * maps each id to {open_time, close_time}.
 */
public interface ElementOpenTimeApi {

    @GET(ApiConstant.GET_ELEMENT_TIMING_SWITCH)
    Observable<ResponseBodyWrapper> getOpenTime(@Query("session_ids") String sessionIds);
}

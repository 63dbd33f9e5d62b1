package element;

import com.melsanor.http.api.ApiConstant;

import app.homework.result.ResponseBodyWrapper;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The open/close times of the listed sessions (ids joined with ","): the body maps each id to
 * {open_time, close_time}.
 */
public interface ElementTimeApi {

    @GET(ApiConstant.GET_ELEMENT_TIMING_SWITCH)
    Observable<ResponseBodyWrapper> getElementTime(@Query("session_ids") String sessionIds);
}

/*
 * Declares the is-manager GET with caller-supplied query parameters; the reply parses into
 * CooperationInfo values keyed by string.
 */
package app.cooperation;

import com.melsanor.course.common.cooperate.model.CooperationInfo;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CooperationApi {

    @GET("v1/cooperation/is-manager")
    Observable<Map<String, CooperationInfo>> isManager(@QueryMap Map<String, String> params);
}

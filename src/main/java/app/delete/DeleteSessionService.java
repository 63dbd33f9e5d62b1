package app.delete;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Deletes a session of a course (on HostUtil.HOST_TAPP, with groupId and sessionId); the answer is
 * a DeleteElementResult.
 */
public interface DeleteSessionService {

    @FormUrlEncoded
    @POST("session/delete")
    Observable<Response<DeleteElementResult>> httpDeleteSession(@FieldMap Map<String, Object> params);
}

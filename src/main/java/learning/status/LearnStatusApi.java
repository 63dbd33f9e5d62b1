package learning.status;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The caller's learning status of one session (LearnStatusRepository). No file of the tree names
 * this endpoint; the path is made from the names of its users.
 */
public interface LearnStatusApi {

    @GET("v1/session/learning-status")
    Observable<LearnStatusResponse> getLearnStatus(@Query("session_id") String sessionId);
}

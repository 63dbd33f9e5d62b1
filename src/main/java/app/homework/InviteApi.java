/*
 * Retrofit service for two GET endpoints. Each call sends the given map as query parameters and
 * returns an RxJava Observable that emits the parsed body: a page of invite users or a score
 * result.
 */
package app.homework;

import com.melsanor.activity.session.normal.show.homework.practice.invite.InviteUser;
import com.melsanor.widget.recycle.model.PageResult;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface InviteApi {

    @GET(value = "v1/channel/practice-invite-user")
    Observable<PageResult<InviteUser>> fetchInviteUsers(@QueryMap Map<String, String> queryParams);

    @GET(value = "v1/channel/practice-invite-score")
    Observable<PracticeScoreResult> fetchInviteScore(@QueryMap Map<String, String> queryParams);
}

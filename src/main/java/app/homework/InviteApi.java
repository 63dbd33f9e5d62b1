package app.homework;

import com.melsanor.activity.session.normal.show.homework.practice.invite.InviteUser;
import com.melsanor.widget.recycle.model.PageResult;

import java.util.Map;

import reactive.ApiCall;
import http.GetRequest;
import http.QueryParam;

/**
 * Both GET calls take their query parameters as a map, so callers decide which keys are sent.
 */
public interface InviteApi {

    @GetRequest(value = "v1/channel/practice-invite-user")
    ApiCall<PageResult<InviteUser>> fetchInviteUsers(@QueryParam Map<String, String> queryParams);

    @GetRequest(value = "v1/channel/practice-invite-score")
    ApiCall<PracticeScoreResult> fetchInviteScore(@QueryParam Map<String, String> queryParams);
}

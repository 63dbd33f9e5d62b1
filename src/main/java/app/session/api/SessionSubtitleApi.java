/*
 * Retrofit endpoint that posts a session's live AI subtitle setup as form fields, with an
 * apply-to-learner value. The returned Observable emits the wrapped response body.
 */
package app.session.api;

import app.homework.result.ResponseBodyWrapper;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SessionSubtitleApi {

    /**
     * 更新实时字幕设置
     */
    @FormUrlEncoded
    @POST("v1/session/upd-user-ai-subtitle-setup")
    Observable<ResponseBodyWrapper> updateAiSubtitleSetup(@Field("session_id") String sessionId,
                                                    @Field("apply_to_learner") int applyToLearner,
                                                    @Field("setup") String setup);

}

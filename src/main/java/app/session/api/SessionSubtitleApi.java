package app.session.api;

import app.homework.result.ResponseBodyWrapper;

import sz.c_2;
import sz.e;
import sz.o_2;

public interface SessionSubtitleApi {

    /**
     * 更新实时字幕设置
     */
    @e
    @o_2("v1/session/upd-user-ai-subtitle-setup")
    lw.e<ResponseBodyWrapper> updateAiSubtitleSetup(@c_2("session_id") String sessionId,
                                                    @c_2("apply_to_learner") int applyToLearner,
                                                    @c_2("setup") String setup);

}

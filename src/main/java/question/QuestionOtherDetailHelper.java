package question;

import com.melsanor.bean.QuestionOtherDetail;
import com.melsanor.http.api.body.ApiStudentListForQuestion;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.event.QuestionDetailHolder;

/**
 * The "other" texts that learners wrote for a questionnaire answer, cached per question and answer.
 * A request's result is cached and posted as QuestionDetailHolder, so the page rebinds its rows.
 */
public abstract class QuestionOtherDetailHelper {

    public static final Map<String, QuestionOtherDetail> cache = new HashMap<>();

    public static QuestionOtherDetail getOtherDetail(String questionId, String answerId) {
        return cache.get(questionId + "/" + answerId);
    }

    /** Loads the first page of 20 texts; a failed request leaves the cache as it was. */
    public static void requestOtherDetail(String questionId, String answerId) {
        ApiStudentListForQuestion api = new ApiStudentListForQuestion();
        api.questionId = questionId;
        api.answerId = answerId;
        api.page = "1";
        api.size = "20";
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                QuestionOtherDetail detail = api.questionOtherDetail;
                if (detail != null) {
                    cache.put(questionId + "/" + answerId, detail);
                    EventBus.getDefault().post(new QuestionDetailHolder(detail));
                }
            }

            @Override
            public void failure(String resultCode, String message, String tid) {
            }

            @Override
            public void end() {
            }
        });
    }
}

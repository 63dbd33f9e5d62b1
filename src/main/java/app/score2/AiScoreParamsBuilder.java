package app.score2;

import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.point.AIAudioTextObj;
import com.melsanor.http.api.body.ApiAiScore;

import java.util.List;
import java.util.Map;

/**
 * The form fields of v1/homework/ai-score, in the same form as ApiAiScore sends them.
 */
public abstract class AiScoreParamsBuilder {

    public static Map<String, String> buildAiScoreParams(String homeworkId, String retryCount, List<String> aiLabel,
                                                         HomeworkAiScore score, AIAudioTextObj audioText, boolean aiCheck) {
        ApiAiScore body = new ApiAiScore();
        body.homeworkId = homeworkId;
        body.retry_count = retryCount;
        body.ai_label = aiLabel;
        body.score = score;
        body.audioToText = audioText == null ? null : audioText.text;
        body.aiCheck = aiCheck;
        return body.getBody();
    }
}

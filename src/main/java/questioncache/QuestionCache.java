package questioncache;

import com.melsanor.model.QuestionData;

import java.util.HashMap;
import java.util.Map;

/** The questions of the questionnaire on screen, by question id, while that screen is open. */
public class QuestionCache {
    private static final Map<String, QuestionData> questions = new HashMap<>();

    public static void cache(QuestionData question) {
        if (question != null && question.questionInfo != null) {
            questions.put(question.questionInfo.questionId, question);
        }
    }

    public static void clear() {
        questions.clear();
    }
}

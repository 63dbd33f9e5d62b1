package question.ui;


import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.util.MiscUtil;

import java.util.List;

/**
 * The right answer of a choice question as its options' letters, and the letter labels of options.
 */
public abstract class RightAnswerFormatter {

    /**
     * The letters of the options marked right (isRight "1"), in option order and joined with ", ":
     * options A, B, C with B and C right give "B, C". "" when the question has no right option.
     */
    public static String format(QuestionData question) {
        if (question == null || question.answerArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<AnswerInfo> answers = question.answerArr;
        for (int i = 0; i < answers.size(); i++) {
            AnswerInfo answer = answers.get(i);
            if (answer != null && "1".equals(answer.isRight)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(MiscUtil.toLetterIndex(i));
            }
        }
        return sb.toString();
    }

    public static String formatRightAnswer(QuestionData question) {
        return format(question);
    }

    /** The label of the option at this position: 0 gives "A", 1 "B". */
    public static String getIndexText(int index) {
        return MiscUtil.toLetterIndex(index);
    }

    public static String getIndexLabel(int index) {
        return getIndexText(index);
    }

    public static String formatIndex(int index) {
        return getIndexText(index);
    }

    /** Options carry letter labels in a choice question (type "radio" or "checkbox") that has options. */
    public static boolean shouldShowIndex(String type, List<?> answers) {
        return ("radio".equals(type) || "checkbox".equals(type)) && answers != null && !answers.isEmpty();
    }

    /**
     * Options of a created question carry letter labels, except in an enrolment form (session type 9),
     * whose options are plain entries (it also drops the option photo, as SubjectOptionCreateLinearLayout does).
     */
    public static boolean showsOptionIndex(int subjectType) {
        return subjectType != 9;
    }
}

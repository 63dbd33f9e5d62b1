package app.homework.score;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the keyword-scoring poll of a homework submission: the state of the
 * keyword task ("2" when it is done) and, once it is, the homework's keyword score.
 */
public class HomeworkResult {

    @SerializedName("keywords_task_status")
    public String keywordsTaskStatus;

    @SerializedName("homework_info")
    public HomeworkInfo homeworkInfo;

    /** The AI report of the recording (its aspects' scores as JSON text), once the AI has scored it. */
    @SerializedName("ai_report_info")
    public String aiReportInfo;

    public static class HomeworkInfo {
        @SerializedName("ai_keyword_evaluation_score")
        public String aiKeywordEvaluationScore;

        @Override
        public String toString() {
            return "HomeworkInfo{aiKeywordEvaluationScore='" + aiKeywordEvaluationScore + "'}";
        }
    }

    @Override
    public String toString() {
        return "HomeworkResult{keywordsTaskStatus='" + keywordsTaskStatus + "', homeworkInfo=" + homeworkInfo + '}';
    }
}

package app.event;

import com.library.util.NumberUtil;

/**
 * A homework was scored: whether the list was refreshed already, the homework, the score and the comment.
 */
public class HomeworkScoreEvent {
    public final boolean refreshed;
    public final String homeworkId;
    public final String score;
    public final String comment;
    /**
     * "1" when the homework counts as scored (a positive score, as the scoring dialog sets is_score), else "0".
     */
    public final String scoredFlag;

    public HomeworkScoreEvent(boolean refreshed, String homeworkId, String score, String comment) {
        this.refreshed = refreshed;
        this.homeworkId = homeworkId;
        this.score = score;
        this.comment = comment;
        this.scoredFlag = NumberUtil.parseFloat(score) > 0f ? "1" : "0";
    }
}

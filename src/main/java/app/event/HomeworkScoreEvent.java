package app.event;

/**
 * A homework was scored: whether the list was refreshed already, the homework, the score and the comment.
 */
public class HomeworkScoreEvent {
    public final boolean refreshed;
    public final String homeworkId;
    public final String score;
    public final String comment;

    public HomeworkScoreEvent(boolean refreshed, String homeworkId, String score, String comment) {
        this.refreshed = refreshed;
        this.homeworkId = homeworkId;
        this.score = score;
        this.comment = comment;
    }
}

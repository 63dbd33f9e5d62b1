package app.event;

/**
 * A teacher saved an evaluation of a student's homework on a web page: the session, the student
 * and the new star and like counts, as the page sent them.
 */
public class HomeworkCommentEvent {
    public final String sessionId;
    public final String studentId;
    public final String hasStar;
    public final String averageStar;
    public final String totalStar;
    public final String starNum;
    public final String likeNum;

    public HomeworkCommentEvent(String sessionId, String studentId, String hasStar, String averageStar,
                                String totalStar, String starNum, String likeNum) {
        this.sessionId = sessionId;
        this.studentId = studentId;
        this.hasStar = hasStar;
        this.averageStar = averageStar;
        this.totalStar = totalStar;
        this.starNum = starNum;
        this.likeNum = likeNum;
    }
}

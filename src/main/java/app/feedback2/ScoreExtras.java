/*
 * String keys for a homework score: homework id, score and comment.
 */
package app.feedback2;

public abstract class ScoreExtras {

    public static String homeworkId = "homeworkId";
    public static String score = "score";
    public static String comment = "comment";
}

/*
 * Feedback-edit string constants: an audio-edit action name, plus snake_case keys for title,
 * homework, previous feedback and photos.
 */
package app.feedback2;

public abstract class FeedbackEditExtras {

    public static String feedbackAudioEditAction = "feedbackAudioEdit";
    public static String title = "title";
    public static String homeworkId = "homework_id";
    public static String prevFeedbackId = "prev_feedback_id";
    public static String photoList = "photo_list";

}

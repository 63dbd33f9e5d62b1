/*
 * Camel-case string keys for feedback parameters: homework id, feedback type, previous feedback
 * id, audio, action, text, segment and image list.
 */
package app.feedback2;

public abstract class FeedbackParamKeys {

    public static String homeworkId = "homeworkId";
    public static String feedbackType = "feedbackType";
    public static String prevFeedbackId = "prevFeedbackId";
    public static String audio = "audio";
    public static String action = "action";
    public static String text = "text";
    public static String segment = "segment";
    public static String imgList = "imgList";
}

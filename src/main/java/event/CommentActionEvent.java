package event;

/**
 * An action taken on a comment, posted to the pages that list comments (the micro-session page
 * subscribes to it). Its subscribers read nothing from it.
 */
public class CommentActionEvent {
}

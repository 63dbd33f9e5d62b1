package app.event;

/**
 * Posted when a comment of a discussion was added or removed, so that its screen reloads.
 */
public class TalkCommentEvent {
}

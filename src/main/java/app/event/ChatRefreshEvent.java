package app.event;

/**
 * Posted when private messages changed, so that the chat list reloads.
 */
public class ChatRefreshEvent {
}

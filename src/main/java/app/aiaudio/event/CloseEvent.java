package app.aiaudio.event;

/**
 * Posted when an AI audio-slides session has been made, so the create pages still open close.
 */
public class CloseEvent {
}

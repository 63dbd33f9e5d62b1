package event;

/**
 * Asks the video chooser to close (its flow has ended elsewhere).
 */
public class CloseVideoChooseEvent {
}

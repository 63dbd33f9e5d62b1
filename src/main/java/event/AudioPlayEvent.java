package event;

/**
 * A homework voice comment started playing (HomeworkVoiceCommentPlayView), so that other players
 * listening for it can stop.
 */
public class AudioPlayEvent {
}

package events;

/**
 * Another player starts playing sound: pages with a player of their own pause it
 * (HomeworkPlayableBaseActivity.playAudio).
 */
public class PlayAudioEvent {
}

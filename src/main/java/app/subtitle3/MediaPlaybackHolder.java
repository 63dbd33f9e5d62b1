/*
 * Tracks which media item is playing and its list position, where -1 means none.
 */
package app.subtitle3;

import player.QuestionListener;

/**
 * 媒体播放（视频，音频）的状态保持
 */
public class MediaPlaybackHolder {
    public int playPosition = -1;
    public QuestionListener playingMedia;
}

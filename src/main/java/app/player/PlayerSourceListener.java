/*
 * Listener that receives the new SubtitleSetup whenever the subtitle source changes.
 */
package app.player;

import exo.bean.SubtitleSetup;

/**
 * 字幕
 */
public interface PlayerSourceListener {
    void onSourceChanged(SubtitleSetup ps);
}

/*
 * Listener that receives the chosen PlayerSpeed whenever playback speed changes.
 */
package app.player;

import com.melsanor.bean.normal.PlayerSpeed;

/**
 * 设置 播放速度
 */
public interface PlayerSpeedListener {
    void onSpeedChanged(PlayerSpeed ps);
}

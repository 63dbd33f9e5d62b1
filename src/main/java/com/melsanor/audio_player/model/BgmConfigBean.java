/*
 * Holds background-music settings (start, file path, volume, play mode) and fills them from a
 * loosely typed map, typically decoded from JSON or a platform channel.
 */
package com.melsanor.audio_player.model;

import java.io.Serializable;
import java.util.Map;

import player.PlayMode;

public class BgmConfigBean implements Serializable {
    public int start;
    public String path;
    public float volume;
    public PlayMode playMode;

    public void parsingMap(Map<String, Object> resultMap) {
        // A null map leaves every field unchanged.
        if (resultMap != null) {
            //开始时间
            Object start = resultMap.get("start");
            // start is taken only when it is boxed as an Integer; other numeric types are skipped.
            if (start instanceof Integer) {
                this.start = (int) start;
            }
            //路径
            Object path = resultMap.get("path");
            if (path instanceof String) {
                this.path = (String) path;
            }
            //音量
            Object volume = resultMap.get("volume");
            // Volume arrives as an integer percentage and is scaled to a fraction, so 50 becomes
            // 0.5f. A missing or non-Integer value resets it to full volume, 1f.
            if (volume instanceof Integer) {
                this.volume = (int) volume * 0.01f;
            } else {
                this.volume = 1f;
            }
            //播放模式
            playMode = new PlayMode();
            Object playModeObject = resultMap.get("playMode");
            if (playModeObject instanceof Map) {
                playMode.parsingMap((Map<String, Object>) playModeObject);
            }
        }
    }

    @Override
    public String toString() {
        return "BgmConfigBean{" +
                "start=" + start +
                ", path='" + path + '\'' +
                ", volume=" + volume +
                ", playMode=" + playMode +
                '}';
    }
}

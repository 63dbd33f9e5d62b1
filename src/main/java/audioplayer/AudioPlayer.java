/*
 * Common control surface for the online and local players, so the plugin can drive either kind
 * through the same calls.
 */
package audioplayer;

import com.melsanor.audio_player.model.BgmConfigBean;

import java.util.Map;

public interface AudioPlayer {

    void setUrl(String url);

    void prepare();
    void onPause();
    void onStop();
    void onResume();
    void onRelease();

    void seekTo(Integer time);
    String getUrl();

    void setBgmConfig(BgmConfigBean bgmConfigBean);
    void setVolume(float volume);

    void setPlayRate(float rate);

    void openUrlWithHeaders(String url, Map<String, String> headers);
}

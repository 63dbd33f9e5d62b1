/*
 * Downloads an audio URL straight into its FileUtil.getAudioCachePath location, with no observer;
 * empty URLs are ignored.
 */
package app.audio3;

import android.text.TextUtils;

import app.source.AuthGatewayFactory;

import com.melsanor.util.FileUtil;

/**
 *
 * 音频预加载
 */
public abstract class AudioPreloader {

  public static void preload(String audioUrl) {
    if(TextUtils.isEmpty(audioUrl)) return;
    String cachePath = FileUtil.getAudioCachePath(audioUrl);
    AuthGatewayFactory.create().download(audioUrl, cachePath, null);
  }
}

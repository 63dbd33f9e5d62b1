package com.melsanor.activity.session.tiny.edit.aiaudioslides.bean;

import java.util.List;

/**
 * The server's preview of a choice of AI audio-slides settings: sample audio urls and, in the
 * avatar version, the avatar's preview video.
 */
public class AIAudioGlobalEffectData {

    private List<String> audio_urls;
    private String video_url;

    public List<String> getAudio_urls() {
        return audio_urls;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public String toString() {
        return "AIAudioGlobalEffectData{audio_urls=" + audio_urls + ", video_url='" + video_url + "'}";
    }
}

package com.melsanor.activity.session.tiny.edit.aiaudioslides.bean;

/**
 * The answer to asking the server to start making an AI audio-slides session's video: status "1"
 * means it has started.
 */
public class AIAudioNotifyBean {
    public String status;
}

package com.melsanor.activity.session.tiny.edit.aiaudioslides.bean;

/**
 * The state of an avatar preview task, asked again until it is done: status 4 means the video is
 * ready at video.
 */
public class LooperPreVideoStatusBean {

    private int status;
    private String video;

    public int getStatus() {
        return status;
    }

    public String getVideo() {
        return video;
    }
}

package com.melsanor.model;

/**
 * Something the shared audio player can play: its duration in milliseconds and the address to
 * play (a local file when one was saved, else the remote url).
 */
public interface NormalAudio {

    long getDuration();

    String getVoiceUrl();

    /** Where the downloaded audio was saved, so later plays use the file. */
    void setFilePath(String filePath);
}

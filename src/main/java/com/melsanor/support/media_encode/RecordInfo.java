package com.melsanor.support.media_encode;

import java.io.File;

/**
 * A recorded file: where it is and how long it lasts (milliseconds).
 */
public class RecordInfo {

    private final String path;
    private final long duration;

    public RecordInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** The file's path, as the audio recorder's listeners name it. */
    public String getFileName() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean exists() {
        return path != null && new File(path).exists();
    }

    @Override
    public String toString() {
        return "RecordInfo{path='" + path + "', duration=" + duration + '}';
    }
}

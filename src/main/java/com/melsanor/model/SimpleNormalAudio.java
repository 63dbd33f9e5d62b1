package com.melsanor.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A plain voice clip: id, duration in milliseconds (text), remote url and local file.
 */
public class SimpleNormalAudio implements NormalAudio, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String duration;
    public String url;
    public String filePath;

    @Override
    public long getDuration() {
        try {
            return TextUtils.isEmpty(duration) ? 0 : (long) Double.parseDouble(duration.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getVoiceUrl() {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return filePath;
        }
        return url;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

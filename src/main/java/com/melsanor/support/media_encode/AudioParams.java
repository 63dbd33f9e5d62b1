package com.melsanor.support.media_encode;

/**
 * The sound side of a recording: whether a voice track is written, whether it is muted, the
 * longest recording allowed (seconds, 0 for no limit) and, for a sound-only recording, its file.
 */
public class AudioParams {

    private boolean voiceMode = true;
    private boolean muted;
    private long maxDurationSeconds;
    private String outputPath;

    public void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
    }

    public boolean isVoiceMode() {
        return voiceMode;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMaxDurationSeconds(long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public long getMaxDurationSeconds() {
        return maxDurationSeconds;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }
}

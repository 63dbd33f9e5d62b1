package com.melsanor.support.media_encode;

/**
 * What a sound recording (MediaRecorder) reports, in its users' names: onEncodeFinished when the
 * encoder is set up and waits for the microphone, onTrackAdded when sound comes in, onProgress
 * with the time recorded (ms), onRecordStart with the finished file once a kept recording stops,
 * onRecordStop when a recording was dropped, onRecordPause when it broke off with an error.
 */
public interface EncodeListener {

    void onEncodeFinished();

    void onTrackAdded(MediaType type);

    void onProgress(long time);

    void onFrameWritten(MediaType type, long presentationTimeUs);

    void onRecordStart(RecordInfo info);

    void onRecordStop(RecordInfo info);

    void onRecordPause(RecordInfo info);
}

package com.alibaba.idst.util;

/** Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The transcriber's callbacks (the first argument is the event's JSON message). */
public interface SpeechTranscriberCallback {

    void onTranscriptionStarted(String msg, int code);

    void onTranscriptionResultChanged(String msg, int code);

    void onTranscriptionCompleted(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onSentenceBegin(String msg, int code);

    void onSentenceEnd(String msg, int code);
}

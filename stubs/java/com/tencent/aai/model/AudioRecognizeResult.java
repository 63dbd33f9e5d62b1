package com.tencent.aai.model;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). One recognised slice or sentence: its text, raw JSON and times (ms). */
public class AudioRecognizeResult {

    private String text;
    private String resultJson;
    private int startTime;
    private int endTime;

    public String getText() {
        return text;
    }

    public String getResultJson() {
        return resultJson;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}

package com.melsanor.asr.service.ali;

import androidx.annotation.Keep;

/** One word of an Alibaba result's "words" array, with its start and end (ms). */
@Keep
public class AliWord {

    private String text;
    private long startTime;
    private long endTime;

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}

package com.melsanor.asr.service.ali;

/** One transcriber event for AliASRService: the event's JSON message and whether it ends a sentence. */
public class AliText {

    public final String msg;
    public final boolean isFinal;

    public AliText(String msg, boolean isFinal) {
        this.msg = msg;
        this.isFinal = isFinal;
    }
}

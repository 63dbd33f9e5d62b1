package com.melsanor.asr.service.ami.wrp.basic;

/** Stand-in for the AmiVoice WRP client library (AMI Wrp, not served; the recogniser is AmiVoice Cloud's). The recognition events a Wrp reports. */
public interface WrpListener {

    void utteranceStarted(int startTime);

    void utteranceEnded(int endTime);

    void resultCreated();

    void resultUpdated(String result);

    void resultFinalized(String result);

    void eventNotified(int eventId, String eventMessage);

    void TRACE(String message);
}

package com.melsanor.asr.service.ami.wrp.basic;

import java.io.IOException;

/**
 * Stand-in for the AmiVoice WRP client library (AMI Wrp, not served; the recogniser is AmiVoice Cloud's). The WRP session (settings, connect, feed data, disconnect)
 * over a connection its subclass provides (connect_, sendRequest_, ...). The WRP protocol itself is not here: connect
 * opens no session and answers false with getLastMessage() saying so, so no audio is fed and no result comes.
 */
public abstract class Wrp {

    protected WrpListener listener;
    protected String serverURL;
    protected String codec;
    protected String grammarFileNames;
    protected String authorization;
    protected String keepFillerToken;
    protected String profileId;
    protected String profileWords;
    private String lastMessage = "";

    public void setListener(WrpListener listener) {
        this.listener = listener;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setGrammarFileNames(String grammarFileNames) {
        this.grammarFileNames = grammarFileNames;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setKeepFillerToken(String keepFillerToken) {
        this.keepFillerToken = keepFillerToken;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileWords(String profileWords) {
        this.profileWords = profileWords;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public boolean connect() {
        lastMessage = "no AmiVoice WRP session here";
        return false;
    }

    public boolean disconnect() {
        if (isConnected_()) disconnect_();
        return true;
    }

    public boolean feedDataResume() {
        lastMessage = "not connected";
        return false;
    }

    public boolean feedData(byte[] data, int offset, int length) {
        lastMessage = "not connected";
        return false;
    }

    public boolean feedDataPause() {
        lastMessage = "not connected";
        return false;
    }

    protected abstract void connect_(String url, String authorization, int timeout, int type) throws Exception;

    protected abstract void disconnect_();

    protected abstract boolean isConnected_();

    protected abstract void sendRequest_(byte[] data, int offset, int length, byte header) throws IOException;

    protected void onOpen_() {
    }

    protected void onClose_() {
    }

    protected void onError_(Exception e) {
        lastMessage = String.valueOf(e);
    }

    protected void onMessage_(String message) {
    }
}
